#!/usr/bin/env bash
# Android resources without Gradle, run by pom.xml in generate-sources with the build folder as $1:
# unpacks the AARs that Maven copied to $1/aars, merges their classes into $1/aar-classes.jar, makes the R classes of
# the app and of every library package and the resource APK (assets included) with Debian's aapt, and writes the
# test_config.properties that points Robolectric at them.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aar=$out/aar
if [ ! -f "$out/aar-classes.jar" ] || [ -n "$(find "$out/aars" -newer "$out/aar-classes.jar" -name '*.aar')" ]; then
    rm -rf "$aar" "$out/aar-merge"
    mkdir -p "$aar" "$out/aar-merge"
    for f in "$out"/aars/*.aar; do
        d=$aar/$(basename "$f" .aar)
        unzip -q -o "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/aar-merge" -x 'META-INF/*'; fi
        done
    done
    (cd "$out/aar-merge" && jar cf "$out/aar-classes.jar" .)
fi
res=()
pkgs=()
for d in "$aar"/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools" "$top/src/main/assets"
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -A "$top/src/main/assets" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.zallebex.ghorar
PROPS
