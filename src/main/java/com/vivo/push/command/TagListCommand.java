/*
 * Command with code 8 that carries a list of tags after the BaseCommand fields. The list is filled
 * only by restore.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class TagListCommand extends BaseCommand {
    private ArrayList<String> tags;

    public TagListCommand() {
        super(8);
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putStringArrayList(H1e7ab8b2._se_v1("").intern(), this.tags);
    }

    public final ArrayList<String> getTags() {
        // Returns the stored list itself, not a copy. A caller that changes it also changes what
        // the next save writes.
        return this.tags;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.tags = data.getStringArrayList(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
