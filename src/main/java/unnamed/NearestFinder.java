/*
 * Ranks candidates by a distance that subclasses define between each candidate and a target, then
 * picks the closest, logging the target and the ranked list.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class NearestFinder {

    public static final String logTag = "";

    public abstract float distance(Candidate a, Candidate b);

    public abstract Rect getRect(Candidate a, Candidate b);

    /**
     * Sorts the given list in place and returns that same list; a null target leaves the list
     * untouched. The sort is stable, so candidates at equal distance keep their input order.
     */
    public List<Candidate> sortByDistance(List<Candidate> can, final Candidate target) {
        if (target == null) {
            return can;
        }
        Collections.sort(can, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate first, Candidate second) {
                float distance0 = NearestFinder.this.distance(first, target);
                float distance1 = NearestFinder.this.distance(second, target);
                return Float.compare(distance0, distance1);
            }
        });
        return can;
    }

    public Candidate findNearest(List<Candidate> can, Candidate target){
        List<Candidate> sortedCans = sortByDistance(can, target);
        Log.i(logTag, H1e7ab8b2._se_v1("").intern() + target);
        Log.i(logTag, H1e7ab8b2._se_v1("").intern() + sortedCans);
        // An empty list gives null; with a null target, the first unsorted element is returned.
        return sortedCans.isEmpty() ? null : sortedCans.get(0);
    }
}
