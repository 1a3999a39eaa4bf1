/*
 * Keeps per-fragment state that must outlive the fragments' owners: retained Fragment instances
 * keyed by their mWho id, one nested FragmentManagerViewModel for each child fragment's manager,
 * and one vl1 for each fragment. getInstance asks androidx.lifecycle.l for an instance using
 * FACTORY, which builds one with retainAll true. getChildNonConfig and getViewModelStore create
 * entries lazily under the same id key, and removeFragmentState tears down both kinds of entry,
 * recursing through nested children when asked. The suppressed flag blocks adds and discards.
 * shouldDestroy combines membership, retainAll, cleared and saved to decide a fragment's fate.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class FragmentManagerViewModel extends sl1 {
    public static final androidx.lifecycle.l.b FACTORY = new androidx.lifecycle.l.b() {
        @Override
        public <T extends sl1> T a(Class<T> cls) {
            // Every instance made through this factory has retainAll true, whatever class is
            // requested.
            FragmentManagerViewModel fragmentManagerViewModel = new FragmentManagerViewModel(true);
            return (T) fragmentManagerViewModel;
        }
    };
    /**
     * Keyed by fragment mWho. Entries come from getChildNonConfig and inherit this instance's
     * retainAll.
     */
    public final HashMap<String, FragmentManagerViewModel> childNonConfigs = new HashMap<>();
    /**
     * Set only by d(); shouldDestroy consults it when retainAll is true.
     */
    public boolean cleared = false;
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    /**
     * Selects which flag shouldDestroy reads: cleared when true, saved when false.
     */
    public final boolean retainAll;
    public boolean saved = false;
    /**
     * While true, addFragment and discardFragment leave the fragments map untouched and only log.
     */
    public boolean suppressed = false;
    public final HashMap<String, vl1> viewModelStores = new HashMap<>();

    public FragmentManagerViewModel(boolean retainAll) {
        this.retainAll = retainAll;
    }

    public static FragmentManagerViewModel getInstance(vl1 viewModelStore) {
        return new androidx.lifecycle.l(viewModelStore, FACTORY).a(FragmentManagerViewModel.class);
    }

    @Override
    public void d() {
        if (FragmentManager.isLoggingEnabled(3)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(H1e7ab8b2._se_v1("").intern());
            stringBuilder.append(this);
            Log.d(H1e7ab8b2._se_v1("").intern(), stringBuilder.toString());
        }
        this.cleared = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FragmentManagerViewModel.class != obj.getClass()) {
            return false;
        }
        FragmentManagerViewModel fragmentManagerViewModel = (FragmentManagerViewModel) obj;
        // Equality covers the three maps only; flags such as cleared, saved and retainAll are
        // ignored, and hashCode uses the same three maps to match.
        return this.fragments.equals(fragmentManagerViewModel.fragments) && this.childNonConfigs.equals(fragmentManagerViewModel.childNonConfigs) && this.viewModelStores.equals(fragmentManagerViewModel.viewModelStores);
    }

    public void addFragment(Fragment fragment) {
        String tag = H1e7ab8b2._se_v1("").intern();
        if (this.suppressed) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v(tag, H1e7ab8b2._se_v1("").intern());
            }
        } else if (!this.fragments.containsKey(fragment.mWho)) {
            this.fragments.put(fragment.mWho, fragment);
            if (FragmentManager.isLoggingEnabled(2)) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(H1e7ab8b2._se_v1("").intern());
                stringBuilder2.append(fragment);
                Log.v(tag, stringBuilder2.toString());
            }
        }
    }

    public void removeFragment(Fragment fragment, boolean recursive) {
        if (FragmentManager.isLoggingEnabled(3)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(H1e7ab8b2._se_v1("").intern());
            stringBuilder2.append(fragment);
            Log.d(H1e7ab8b2._se_v1("").intern(), stringBuilder2.toString());
        }
        // Delegates with the fragment's id; removeFragmentById does the same for a bare id.
        removeFragmentState(fragment.mWho, recursive);
    }

    public void removeFragmentById(String str, boolean recursive) {
        if (FragmentManager.isLoggingEnabled(3)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(H1e7ab8b2._se_v1("").intern());
            stringBuilder2.append(str);
            Log.d(H1e7ab8b2._se_v1("").intern(), stringBuilder2.toString());
        }
        removeFragmentState(str, recursive);
    }

    @Override
    public int hashCode() {
        // Folds the three map hashes with multiplier 31. For example, hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        return (((this.fragments.hashCode() * 31) + this.childNonConfigs.hashCode()) * 31) + this.viewModelStores.hashCode();
    }

    // Clears the child state kept for the given fragment, optionally including its own children.
    public final void removeFragmentState(String str, boolean recursive) {
        FragmentManagerViewModel fragmentManagerViewModel = this.childNonConfigs.get(str);
        if (fragmentManagerViewModel != null) {
            // The child's keys are copied first because each recursive call removes entries from
            // that child's childNonConfigs. Iterating the live key set while it shrinks would
            // fail.
            if (recursive) {
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(fragmentManagerViewModel.childNonConfigs.keySet());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    fragmentManagerViewModel.removeFragmentById((String) it.next(), true);
                }
            }
            // The child is marked cleared before it is removed from this map.
            fragmentManagerViewModel.d();
            this.childNonConfigs.remove(str);
        }
        // Runs even when no child entry exists, so an id that has only a store still has a()
        // called on that store and the entry removed.
        vl1 viewModelStore = this.viewModelStores.get(str);
        if (viewModelStore != null) {
            viewModelStore.a();
            this.viewModelStores.remove(str);
        }
    }

    public Fragment getFragment(String str) {
        return this.fragments.get(str);
    }

    public FragmentManagerViewModel getChildNonConfig(Fragment fragment) {
        // Lazily creates the child on the first request; later calls with the same mWho return
        // that same object.
        FragmentManagerViewModel fragmentManagerViewModel = this.childNonConfigs.get(fragment.mWho);
        if (fragmentManagerViewModel != null) {
            return fragmentManagerViewModel;
        }
        fragmentManagerViewModel = new FragmentManagerViewModel(this.retainAll);
        this.childNonConfigs.put(fragment.mWho, fragmentManagerViewModel);
        return fragmentManagerViewModel;
    }

    public Collection<Fragment> getFragments() {
        // Returns a new list, so later changes to the map do not show in it, and edits to the list
        // leave the map alone.
        return new ArrayList<>(this.fragments.values());
    }

    public vl1 getViewModelStore(Fragment fragment) {
        vl1 viewModelStore = this.viewModelStores.get(fragment.mWho);
        if (viewModelStore != null) {
            return viewModelStore;
        }
        viewModelStore = new vl1();
        this.viewModelStores.put(fragment.mWho, viewModelStore);
        return viewModelStore;
    }

    public boolean isCleared() {
        return this.cleared;
    }

    public void discardFragment(Fragment fragment) {
        String tag = H1e7ab8b2._se_v1("").intern();
        if (this.suppressed) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v(tag, H1e7ab8b2._se_v1("").intern());
            }
        } else if (this.fragments.remove(fragment.mWho) != null && FragmentManager.isLoggingEnabled(2)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(H1e7ab8b2._se_v1("").intern());
            stringBuilder2.append(fragment);
            Log.v(tag, stringBuilder2.toString());
        }
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean shouldDestroy(Fragment fragment) {
        // A fragment that is not retained here is always destroyed.
        if (!this.fragments.containsKey(fragment.mWho)) {
            return true;
        }
        // For a retained fragment, an instance from FACTORY answers false until d() has run, while
        // one with retainAll false destroys unless saved is set.
        if (this.retainAll) {
            return this.cleared;
        }
        return !this.saved;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(H1e7ab8b2._se_v1("").intern());
        // The identity hash keeps two otherwise equal instances distinguishable in logs.
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(H1e7ab8b2._se_v1("").intern());
        String separator = H1e7ab8b2._se_v1("").intern();
        // Each of the three groups (retained fragments, child-config ids and store ids) is joined
        // with the separator, and the whole text ends with ')'.
        Iterator it = this.fragments.values().iterator();
        while (it.hasNext()) {
            stringBuilder.append(it.next());
            if (it.hasNext()) {
                stringBuilder.append(separator);
            }
        }
        stringBuilder.append(H1e7ab8b2._se_v1("").intern());
        it = this.childNonConfigs.keySet().iterator();
        while (it.hasNext()) {
            stringBuilder.append((String) it.next());
            if (it.hasNext()) {
                stringBuilder.append(separator);
            }
        }
        stringBuilder.append(H1e7ab8b2._se_v1("").intern());
        Iterator it2 = this.viewModelStores.keySet().iterator();
        while (it2.hasNext()) {
            stringBuilder.append((String) it2.next());
            if (it2.hasNext()) {
                stringBuilder.append(separator);
            }
        }
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
