/*
 * Keeps at most one live FloatingModule for each FloatingModuleType in a static concurrent map. On
 * first use, AddModule builds the module through CreateNewModule, stores it and calls Show with
 * the requested animation; a later AddModule for the same type reuses the stored instance and
 * shows it again. RemoveModule calls Remove and then drops the entry, so the next AddModule builds
 * a fresh module. RemoveAllModule removes every module with no animation and then empties the map.
 */
package com.se.biteeny.floating.module;

import android.util.Log;

import com.se.biteeny.floating.module.ball.BallError;
import com.se.biteeny.floating.module.ball.BallNone;
import com.se.biteeny.floating.module.ball.BallNormal;
import com.se.biteeny.floating.module.ball.BallSearching;
import com.se.biteeny.floating.module.bar.BarHasGoods;
import com.se.biteeny.floating.module.bar.BarPromote;
import com.se.biteeny.floating.module.bar.BarShowApp;
import com.se.biteeny.floating.module.mini.MiniError;
import com.se.biteeny.floating.module.mini.MiniHasGoods;
import com.se.biteeny.floating.module.mini.MiniNone;
import com.se.biteeny.floating.module.mini.MiniSearching;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingModuleControl {
    /**
     * ConcurrentHashMap rejects null keys and values, and the null checks before get and put keep
     * them out.
     */
    private static Map<FloatingModuleType, FloatingModule> moduleMap = new ConcurrentHashMap<>();

    public static void AddModule(FloatingModuleType moduleType, FloatingAnimType animation) {
        // MAX_VALUE marks no module and is ignored, as is null.
        if (moduleType == null || moduleType == FloatingModuleType.MAX_VALUE) {
            return;
        }

        FloatingModule moduleObj = moduleMap.get(moduleType);
        if (moduleObj == null) {
            moduleObj = CreateNewModule(moduleType);
            // Types with no branch in CreateNewModule, such as BALL_NORMAL_MOVING, yield null, so
            // nothing is stored or shown.
            if(moduleObj == null){
                return;
            }
            moduleMap.put(moduleType, moduleObj);
        }

        moduleObj.Show(animation);
    }

    public static void RemoveModule(FloatingModuleType moduleType, FloatingAnimType animation) {
        if (moduleType == null || moduleType == FloatingModuleType.MAX_VALUE) {
            return;
        }
        
        FloatingModule moduleObj = moduleMap.get(moduleType);
        if (moduleObj != null) {
            moduleObj.Remove(animation);
            try {
                moduleMap.remove(moduleType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Removing a type that has no live module only logs.
            Log.d("ttyhd", "RemoveModule null: " + moduleType.name());
        }
    }

    public static void RemoveAllModule(){
        // Iterating the concurrent map's values does not throw if another thread changes the map
        // during the loop.
        for (FloatingModule module : moduleMap.values()) {
            module.Remove(FloatingAnimType.ANI_NONE);
        }
        moduleMap.clear();
    }

    /**
     * Maps each type to a new module instance; BALL_NORMAL_MOVING, BALL_ERROR_MOVING and MAX_VALUE
     * fall through to null.
     */
    private static FloatingModule CreateNewModule(FloatingModuleType moduleType) {
        FloatingModule moduleObj = null;
        if (moduleType == FloatingModuleType.BALL_NORMAL) {
            moduleObj = new BallNormal();
        } else if (moduleType == FloatingModuleType.BALL_ERROR) {
            moduleObj = new BallError();
        } else if (moduleType == FloatingModuleType.BALL_SEARCHING) {
            moduleObj = new BallSearching();
        } else if (moduleType == FloatingModuleType.BALL_NONE) {
            moduleObj = new BallNone();
        }

        else if (moduleType == FloatingModuleType.BAR_GOODS) {
            moduleObj = new BarHasGoods();
        } else if (moduleType == FloatingModuleType.BAR_PROMOTE) {
            moduleObj = new BarPromote();
        }else if(moduleType == FloatingModuleType.BAR_SHOW_APP){
            moduleObj = new BarShowApp();
        }

        else if (moduleType == FloatingModuleType.MINI_NONE) {
            moduleObj = new MiniNone();
        }
        else if (moduleType == FloatingModuleType.MINI_HAS_GOODS) {
            moduleObj = new MiniHasGoods();
        }
        else if (moduleType == FloatingModuleType.MINI_ERROR) {
            moduleObj = new MiniError();
        }
        else if (moduleType == FloatingModuleType.MINI_SEARCHING) {
            moduleObj = new MiniSearching();
        }

        return moduleObj;
    }
}
