#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources). Needs: bash, unzip, aapt (Debian package aapt),
# /usr/share/android-framework-res/framework-res.apk (Debian package android-framework-res).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = app package
# Inputs written by maven-dependency-plugin:build-classpath in phase initialize:
#   target/android/aars-main.txt, target/android/aars-test.txt  (':'-separated AAR paths, in Maven's resolution order)
# Outputs:
#   target/classes/**            classes of main-scope AARs (classes.jar + libs/*.jar)   -> compile + test class path
#   target/test-classes/**       classes of test-only AARs (androidx.test:monitor, ...)  -> test class path
#   target/generated-sources/aapt/**/R.java   R of the app package (final ids) and of every library package with resources (non-final ids)
#   target/android/resources.ap_ binary resources for Robolectric
#   target/test-classes/com/android/tools/test_config.properties  (read by Robolectric's DefaultManifestFactory)
#   target/staged-src/           src/main/java minus tools/compile-excludes.txt (source root for kotlinc and javac)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=$OUT/android
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$A/aars-main.txt")
mapfile -t ALL < <(split "$A/aars-test.txt")
declare -A IS_MAIN=(); for f in "${MAIN[@]}"; do IS_MAIN[$f]=1; done

# 1. unpack every AAR once (keyed by file name, which carries the version)
#    and rewrite what aapt v1 cannot read in newer AARs' values XML:
#    - <id name="x"/> (lifecycle, savedstate)            -> <item type="id" name="x"/>
#    - <attr format="float" name="android:alpha"/> inside a declare-styleable (constraintlayout):
#      a format on an android: attr reads as a redefinition ("has already been defined") -> drop the format
#    - <dimen name="x">30%</dimen> (material >= 1.5): aapt v1 says "Fraction types not allowed"
#      -> <item name="x" type="dimen" format="fraction">30%</item>
#    - res dirs for API > 29 (material's values-v31, color-v31) refer to framework colors that
#      framework-res.apk (API 29) lacks (@android:color/system_neutral1_1000 ...): replace them by a fixed
#      grey, so that the resources (m3_dynamic_*, ...) still exist and every library R field has an id
fix_res() {
  local f
  for f in "$1"/res/*-v*; do
    [[ -d "$f" && "$f" =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )) || continue
    find "$f" -name '*.xml' -exec sed -i -E 's#@android:color/system_[a-z0-9_]+#\#FF808080#g' {} +
  done
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E -e 's#<id( +name=)#<item type="id"\1#g' -e 's#</id>#</item>#g' \
      -e 's#<attr +format="[^"]*" +(name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr +(name="android:[^"]*") +format="[^"]*"#<attr \1#g' \
      -e 's#<dimen +name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$f"
  done
}
unpack() { local d="$A/aar/$(basename "$1" .aar)"; if [ ! -f "$d/.done" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"; fix_res "$d"; touch "$d/.done"; fi; echo "$d"; }
# 2. their classes go into the output directory, which Maven always puts first on the compile and test class paths.
#    -n: never overwrite, so a class compiled from the app's own sources (e.g. its androidx/* copies) keeps winning on re-runs.
add_classes() {
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # keep META-INF/*.kotlin_module (kotlinc needs them for top-level functions of Kotlin AARs)
    unzip -q -n "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]   # 11 = nothing matched
  done
}
mkdir -p "$OUT/classes" "$OUT/test-classes"
RES_ARGS=(); declare -A LIB_RTXT=()   # library package -> its R.txt file(s)
for f in "${MAIN[@]}"; do
  d=$(unpack "$f"); add_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library needs its own R class if it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then LIB_RTXT[$p]="${LIB_RTXT[$p]:-} $d/R.txt"; fi
  fi
done
for f in "${ALL[@]}"; do
  [ -n "${IS_MAIN[$f]:-}" ] && continue
  d=$(unpack "$f"); add_classes "$d" "$OUT/test-classes"
done

# aapt v1 fails on a layout's @id/x that is declared with @+id/x only later (in the same or a later file):
# pre-declare every id the libraries' R.txt list and every @+id in the app's res.
IDS=$A/ids/res/values; rm -rf "$A/ids"; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { for f in "${MAIN[@]}"; do d="$A/aar/$(basename "$f" .aar)"; [ -f "$d/R.txt" ] && awk '$2=="id"{print $3}' "$d/R.txt"; done
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" 2>/dev/null || true; } | sed 's#@+id/##'; } | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/ids.xml"
RES_ARGS+=(-S "$A/ids/res")

# 3. R.java and the resource APK, with aapt v1 against the API-29 framework-res.apk.
#    First -S wins: app res, then libraries in Maven's order (a library before the ones it depends on).
#    The app's R keeps final ids (the code switches on R.id) and gets every symbol; each library
#    package gets an R with only the symbols in its own R.txt, valued from the app's R.txt (as AGP does:
#    aapt's --extra-packages would copy the full app R, ~2 MB, into every one of ~25 packages).
GEN=$OUT/generated-sources/aapt
rm -rf "$GEN" "$A/rtxt"; mkdir -p "$GEN" "$A/rtxt"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -J "$GEN" --output-text-symbols "$A/rtxt" \
  -F "$A/resources.ap_"
for p in "${!LIB_RTXT[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  # shellcheck disable=SC2086
  cat ${LIB_RTXT[$p]} |
  awk -v pkg="$p" '
    FNR==NR { key=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key]=v; kind[key]=$1; next }
    { key=$2" "$3; if (!(key in val) || seen[key]++) next; t=$2; if (!(t in body)) order[++n]=t
      body[t]=body[t] "        public static " (kind[key]=="int[]" ? "int[] " : "int ") $3 " = " val[key] ";\n" }
    END { print "/* generated by tools/android-prepare.sh from the app R.txt */\npackage " pkg ";\n\npublic final class R {"
          for (i=1;i<=n;i++) { t=order[i]; printf "    public static final class %s {\n%s    }\n", t, body[t] }
          print "}" }' "$A/rtxt/R.txt" - > "$GEN/${p//.//}/R.java"
done

# 4. tell Robolectric (binary resources mode) where the resources are
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$PKG
PROPS

# 5. stage the sources without the excluded ones (same list for kotlinc and javac)
STAGE=$OUT/staged-src
rm -rf "$STAGE"; mkdir -p "$STAGE"; cp -a "$BASE/src/main/java/." "$STAGE/"
if [ -f "$BASE/tools/compile-excludes.txt" ]; then
  shopt -s globstar nullglob
  n=0
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%%#*}; line=${line#"${line%%[![:space:]]*}"}; line=${line%"${line##*[![:space:]]}"}
    [ -z "$line" ] && continue
    for m in "$STAGE"/$line; do rm -f "$m"; n=$((n+1)); done
  done < "$BASE/tools/compile-excludes.txt"
  echo "android-prepare: excluded $n source file(s) listed in tools/compile-excludes.txt"
fi
echo "android-prepare: ${#MAIN[@]} main AARs, $(( ${#ALL[@]} - ${#MAIN[@]} )) test-only AARs, R for $PKG + ${#LIB_RTXT[@]} library package(s)"
