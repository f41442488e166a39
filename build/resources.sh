#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). After maven-dependency-plugin has copied the AARs
# into target/aar-files/main (and the test ones into target/aar-files/test), this script:
#  - unpacks each AAR into target/aar/NAME (target/aar-test/NAME);
#  - puts each AAR's classes.jar (and its libs/*.jar) on the class path, by unpacking it into
#    target/classes (target/test-classes for test AARs);
#  - makes R.java for the app and for every AAR package with resources, and the resources APK that
#    Robolectric reads, with Debian's aapt against Debian's framework-res.apk;
#  - makes the app's assets in target/assets: src/main/assets plus the local database STMS.sqlite,
#    built from its schema src/main/assets/STMS.sql (which DataBaseExistanceCheckDB copies);
#  - writes com/android/tools/test_config.properties for Robolectric's binary resources;
#  - builds the stand-in for the native library "keys" (stubs/keys) with gcc.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/assets" && cp -r "$base/src/main/assets" "$target/assets"
python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[2]); db.executescript(open(sys.argv[1]).read()); db.commit()' \
  "$base/src/main/assets/STMS.sql" "$target/assets/STMS.sqlite"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

for kind in main test; do
  out="$target/aar"; [ $kind = test ] && out="$target/aar-test"
  for file in "$target/aar-files/$kind"/*.aar; do
    [ -f "$file" ] || continue
    dir="$out/$(basename "$file" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
  done
done

unpack_classes() { # dir-of-unpacked-aars destination
  for aar in "$1"/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$2"
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  done
  return 0
}
unpack_classes "$target/aar" "$target/classes"
[ -d "$target/aar-test" ] && unpack_classes "$target/aar-test" "$target/test-classes"

# aapt v1 does not read <id name="x"/> in values: rewrite it to <item type="id" name="x"/>
res_args=()
packages=()
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  find "$aar/res" -path '*/values*' -name '*.xml' -exec \
    perl -0pi -e 's{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g' {} +
  res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.ap.mycollege
EOF

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libkeys.so" "$base/stubs/keys/keys.c"
