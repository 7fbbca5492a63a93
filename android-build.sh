#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-files (their classes go to target/classes),
# then links src/main/res with their res/ against Debian's framework-res.apk (argument 1): R.java
# for da.ebook.hadith, each library package and com.unity3d.ads, and the resource APK that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
target=$PWD/target
args=(-S src/main/res)
packages=com.unity3d.ads
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for file in "$target"/aar-files/*.aar; do
  lib=$target/aar/$(basename "$file" .aar)
  if [ ! -d "$lib" ]; then
    unzip -qo "$file" -d "$lib"
    [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
  [ -d "$lib/res" ] && args+=(-S "$lib/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${args[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=da.ebook.hadith
PROPS
