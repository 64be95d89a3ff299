#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the classpath, res to aapt),
# then runs Debian's aapt: R for the manifest package and the extra packages, and the resource apk
# that Robolectric loads. Also writes the BuildConfig classes a Gradle build would make.
# Usage: build/aapt.sh <R packages, colon separated>
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES_ARGS=()
PKGS="$1"
unpack() { # aar, classes dir
    local aar=$1 dir=$T/aars/x/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
    fi
    (cd "$2" && [ -f "$OLDPWD/$dir/classes.jar" ] && jar xf "$OLDPWD/$dir/classes.jar"; \
        for j in "$OLDPWD/$dir"/libs/*.jar; do [ -f "$j" ] && jar xf "$j"; done; true)
}
for aar in $T/aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" $T/classes
    dir=$T/aars/x/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
# test-only AARs (androidx.test) go to the test classpath
for aar in $T/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    unpack "$aar" $T/test-classes
done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r \
    --extra-packages "$(echo "$PKGS" | tr ':' '\n' | sort -u | grep -vx com.pelretra.lfdx | paste -sd:)" \
    -F $T/resources.ap_
for p in com.pelretra.dabai com.pelretra.lfdx; do
    d=$T/generated-sources/r/${p//.//}
    mkdir -p "$d"
    cat > "$d/BuildConfig.java" <<JAVA
/** Automatically generated file, as the Gradle build of a debug variant writes it. */
package $p;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.pelretra.lfdx";
    public static final String BUILD_TYPE = "debug";
}
JAVA
done
