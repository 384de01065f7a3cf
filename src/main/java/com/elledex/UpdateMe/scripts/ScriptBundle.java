/*
 * Two public, mutable lists of script entries, both starting empty.
 */
package com.elledex.UpdateMe.scripts;

import java.util.ArrayList;
import java.util.List;

public final class ScriptBundle {

    public List<ScriptEntry> scripts = new ArrayList<ScriptEntry>();
    public List<ScriptEntry> userScripts = new ArrayList<ScriptEntry>();

}
