package com.elledex.UpdateMe.scripts;

import java.util.ArrayList;
import java.util.List;

public final class ScriptBundle {

    public List scripts = new ArrayList();
    public List pending = new ArrayList();

}
