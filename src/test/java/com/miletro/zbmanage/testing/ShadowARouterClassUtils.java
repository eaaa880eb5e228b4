package com.miletro.zbmanage.testing;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter.init finds its generated route classes by scanning the APK's dex files, which don't exist
 * under Robolectric. Answer with the classes arouter-compiler generated instead.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {
    /** arouterapi: arouter-api's own routes; app: -AAROUTER_MODULE_NAME of this build. */
    private static final String[] MODULES = {"arouterapi", "app"};

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new LinkedHashSet<>();
        for (String module : MODULES) {
            for (String kind : new String[] {"Root", "Providers", "Interceptors"}) {
                String name = packageName + ".ARouter$$" + kind + "$$" + module;
                try {
                    Class.forName(name, false, ShadowARouterClassUtils.class.getClassLoader());
                    names.add(name);
                } catch (ClassNotFoundException absent) {
                    // that module has no class of this kind
                }
            }
        }
        return names;
    }
}
