/*
 * Set or query command that carries a list of strings after the CommandBase fields. isSetCommand
 * selects code 2002 for true and 2003 for false.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class StringListCommand extends CommandBase {
    private ArrayList<String> values;

    public StringListCommand(boolean isSetCommand, String pkgName, ArrayList<String> values) {
        super(isSetCommand ? 2002 : 2003, pkgName);
        // Stores the caller's list reference as given, so later changes to that list show up in
        // the next save.
        this.values = values;
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putStringArrayList(H1e7ab8b2._se_v1("").intern(), this.values);
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.values = data.getStringArrayList(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public final String toString() {
        // Appends the command code to a fixed prefix, giving 2002 or 2003 at the end.
        return new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(getCommand()).toString();
    }
}
