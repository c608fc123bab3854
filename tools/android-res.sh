#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:copy-dependencies put the AARs in
# target/aars/{main,test}). Does three things:
#  1. unpacks classes.jar (+ libs/*.jar) of every AAR into target/classes (main AARs) or
#     target/test-classes (test-only AARs), so javac/kotlinc/surefire see them with no classpath tricks;
#  2. compiles src/main/res + every AAR's res/ with aapt v1 into R.java (app + library packages) and a
#     resource apk;
#  3. writes com/android/tools/test_config.properties so Robolectric loads that apk.
# Before that it lays out target/build-src (step 0 below).
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar; GEN=$T/generated-sources/r; OUT=$T/android; CFG=$T/generated-test-resources/robolectric
rm -rf "$X" "$GEN" "$OUT" "$CFG"; mkdir -p "$X" "$GEN" "$OUT" "$CFG/com/android/tools" "$T/classes" "$T/test-classes"

unpack_classes() { # aar-dir dest
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$dest"
  done
  return 0
}

# aapt v1 (API 29) cannot read some things that AGP/aapt2 put into AAR values files; rewrite them:
#  - <id name="x"/>                         -> <item type="id" name="x"/>
#  - <attr format="f" name="android:x"/>    -> <attr name="android:x"/>  (v1: "has already been defined")
#  - <attr name="android:lStar"/> (API 31, androidx.core >= 1.7) -> app attr "android_lStar": same R field
#    name R.styleable.ColorStateListItem_android_lStar, so the library bytecode still links.
#  - qualifier dirs for API >= 30 (-v30 .. -v99) use framework attrs/resources the API-29 jar lacks
#    (android:lStar, @android:color/system_*): dropped; Robolectric falls back to the lower-API copies
#  - <dimen name="x">30%</dimen> (fraction in a dimen, aapt2 only) -> <item type="dimen" format="fraction">
#  - "@id/x" in layouts before the "@+id/x" that declares it (aapt2 allows it, v1 does not) -> "@+id/x"
fix_values() {
  find "$1" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<attr \(format="[^"]*" \)\?name="android:lStar"\( format="[^"]*"\)\?/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\?\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

# 0. The sources both compilers take: src/main/java and stubs/, less the first-commit files listed in
#    tools/left-out.txt (not yet in the build; the README says why), copied into target/build-src.
SRC=$T/build-src; rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$SRC/"
{ grep -v '^\s*\(#\|$\)' "$BASE/tools/left-out.txt" || true; } | while read -r f; do rm -f "$SRC/$f"; done

pkgs=(); resdirs=()
for aar in "$T"/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar); d=$X/$n; mkdir -p "$d"
  unzip -qqo "$aar" -d "$d"
  if [ -e "$T/aars/main/$n.aar" ]; then
    unpack_classes "$d" "$T/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      fix_values "$d/res"
      pkgs+=("$pkg"); resdirs+=(-S "$d/res")
    fi
  else
    unpack_classes "$d" "$T/test-classes"
  fi
done

# aapt2 <macro> (material >= 1.9): expand in place
[ ${#resdirs[@]} -gt 0 ] && python3 "$(dirname "$0")/aapt2-macros.py" $(printf '%s\n' "${resdirs[@]}" | grep -v '^-S$')

appres=(); [ -d "$BASE/src/main/res" ] && appres=(-S "$BASE/src/main/res")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${appres[@]}" "${resdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_"

# Library R classes. aapt --extra-packages would write the full 1.5 MB R.java once per library package
# (28 copies here: ~18 s more of kotlinc+javac). Instead make the app's R inner classes non-final and give
# each library package an R whose inner classes extend them: getstatic on androidx/core/R$styleable.X is
# resolved through the superclass by the JVM, so library bytecode links to the same ids.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$APP_R"
types=$(grep -o 'public static class [a-z_]* {' "$APP_R" | awk '{print $4}')
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  dir=$GEN/${pkg//.//}; mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class R {"; echo "  private R() {}"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"; } > "$dir/R.java"
done

cat > "$CFG/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#pkgs[@]} library R packages, apk $(stat -c %s "$OUT/resources.ap_") bytes"
