#!/bin/sh
# Unpacks the AAR libraries' classes into target/classes (test-only ones into target/test-classes)
# and builds R and the resource package with aapt.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/test-classes target/generated-sources/r src/main/assets
res="-S src/main/res"
extra=""
for aar in target/aar/*.aar; do
  lib=${aar%.aar}
  rm -rf "$lib" && unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$lib" 2>/dev/null || true
  [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -d target/classes
  # aapt reads ids declared as <item type="id">, the form that older tools wrote
  [ -d "$lib/res" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$lib"/res/values*/values*.xml 2>/dev/null; true
  [ -d "$lib/res" ] && res="$res -S $lib/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
done
for aar in target/aar-test/*.aar; do
  [ -f "target/aar/${aar##*/}" ] && continue
  unzip -p "$aar" classes.jar > target/aar-test/classes.jar && unzip -qo target/aar-test/classes.jar -d target/test-classes
done
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages ${extra#:}} -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
