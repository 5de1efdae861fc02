#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) right after dependency:copy-dependencies has
# copied every .aar to target/aar/<scope>/. Usage: build-android.sh <target dir> <framework-res.apk>
#  - unpacks each AAR's classes.jar (+ libs/*.jar) into target/classes (test-scope AARs such as
#    androidx.test:monitor, which Robolectric needs, into target/test-classes)
#  - aapt (aapt1): R.java for nordavo.minesweeper and for every AAR package, and the resource apk target/resources.ap_
#  - writes com/android/tools/test_config.properties so Robolectric finds manifest + apk (binary mode)
set -euo pipefail
T=$(mkdir -p "$1" && cd "$1" && pwd)
cd "$(dirname "$0")"
FW=${2:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=()
for aar in "$T"/aar/*/*.aar; do
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt1 does not know aapt2's <id name="x"/> shorthand
    sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=nordavo.minesweeper
PROPS
