package com.dortadex.android.pocket.testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter's start under Robolectric: on a device ARouter finds its generated route
 * classes by scanning the APK's dex files; here there is no dex, so this lists them from the class path.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        List<URL> urls = Collections.list(ShadowARouterClassUtils.class.getClassLoader().getResources(dir));
        // ARouter's own routes (its interceptor and autowired services) are in its jar, which has no folder entries
        String own = ClassUtils.class.getResource("ClassUtils.class").toString();
        urls.add(new URL(own.substring(0, own.indexOf("!/") + 2)));
        for (URL url : urls) {
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    if (f.getName().endsWith(".class")) {
                        names.add(packageName + "." + f.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    addEntries(jar, dir, names);
                }
            }
        }
        return names;
    }

    private static void addEntries(JarFile jar, String dir, Set<String> names) {
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String n = e.nextElement().getName();
            if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
            }
        }
    }
}
