#!/bin/bash
# Compiles Android resources with Debian's aapt and lays out unpacked AAR classes.
# Called by exec-maven-plugin in generate-sources: build/aapt.sh <basedir>
set -euo pipefail
BASE="$1"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null 2>&1 || ! command -v python3 >/dev/null 2>&1; then
  if [ "$(id -u)" = 0 ]; then
    echo "aapt.sh: installing aapt android-framework-res unzip python3" >&2
    (apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip python3) >&2
  else
    echo "aapt.sh: need 'apt-get install aapt android-framework-res unzip python3'" >&2; exit 1
  fi
fi
mkdir -p "$T/aapt" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes"
# unzip each AAR copied by maven-dependency-plugin:copy-dependencies (no 'aar' unarchiver there)
rm -rf "$T/aar" "$T/aar-test"; mkdir -p "$T/aar" "$T/aar-test"
for f in "$T"/aar-files/main/*.aar; do [ -f "$f" ] && unzip -q -o "$f" -d "$T/aar/$(basename "$f" .aar)"; done
for f in "$T"/aar-files/test/*.aar; do [ -f "$f" ] && unzip -q -o "$f" -d "$T/aar-test/$(basename "$f" .aar)"; done
res_args=(); pkgs=()
for d in "$T"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$p")
  fi
  # library classes go straight into the main output dir (Maven has no AAR classpath)
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1; done; fi
done
for d in "$T"/aar-test/*/; do
  d="${d%/}"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' >/dev/null 2>&1
done
# make AAR resources digestible for aapt 1 / platform 29
aapt dump resources "$FRAMEWORK" 2>/dev/null | sed -nE 's#.*spec resource 0x01[0-9a-f]+ android:attr/([A-Za-z0-9_]+): flags=0x4.*#\1#p' | sort -u > "$T/aapt/fw-attrs.txt"
libres=(); for ((i=1; i<${#res_args[@]}; i+=2)); do libres+=("${res_args[$i]}"); done
DROPPED_ATTRS_FILE="$T/aapt/dropped-attrs.txt" python3 "$BASE/build/sanitize_res.py" "$T/aapt/fw-attrs.txt" "${libres[@]}"
extra=$(printf '%s\n' "${pkgs[@]}" ai.garvevel.navigation.ui | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
cp "$BASE/src/main/AndroidManifest.xml" "$T/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" \
  -F "$T/aapt/resources.ap_" \
  --output-text-symbols "$T/aapt" \
  || { echo "aapt.sh: aapt failed; -S dirs: ${res_args[*]}" >&2; exit 1; }
python3 "$BASE/build/patch_r.py" "$T/aapt/dropped-attrs.txt" "$T/generated-sources/aapt"
# the app's R.java is committed with its ids (kept by res/values/public.xml); aapt's copy would clash
rm -f "$T/generated-sources/aapt/com/pelbenia/lylecodes/serviceproviderapp/R.java"
