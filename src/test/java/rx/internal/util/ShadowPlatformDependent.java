package rx.internal.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host plumbing for Robolectric: rxjava 1 asks the system class loader for android.os.Build$VERSION,
 * which here is the raw android-all class whose initialisation needs natives that only the sandbox
 * has. Skipping that look-up leaves rxjava on its plain-JVM settings (API level 0).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
