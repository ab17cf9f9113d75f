#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied every AAR file into target/aar/{main,test}/.
#  0. unzips each .aar into target/aar-unpacked/{main,test}/<name>/;
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by
#     extracting it into target/classes (main AARs) or target/test-classes (test AARs);
#  2. links src/main/res + every AAR's res/ with aapt (v1) against Debian's
#     framework-res.apk (API 29): R.java for the app and, from each AAR's R.txt, an R for its package
#     into target/generated-sources/r, binary resources into target/resources.ap_.
set -euo pipefail
base=$1
out=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# unzip is ~40x faster than `jar xf` (one JVM per archive); jar is the fallback
if command -v unzip >/dev/null; then unz() { unzip -q -o "$1" -d "$2"; }; else unz() { (cd "$2" && jar xf "$1"); }; fi

unpack_aars() { # $1 = dir of .aar files copied by maven-dependency-plugin, $2 = where to unzip them
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  local aar dir
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$2/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unz "$aar" "$dir"
  done
}
extract_jars() { # $1 = dir of unpacked AARs, $2 = class output dir
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  local jar
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unz "$jar" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$out/aar/main" "$out/aar-unpacked/main"
unpack_aars "$out/aar/test" "$out/aar-unpacked/test"
extract_jars "$out/aar-unpacked/main" "$out/classes"
extract_jars "$out/aar-unpacked/test" "$out/test-classes"

# Two things newer AARs write that aapt v1 (unlike aapt2) rejects, rewritten:
#  - a format on a framework attr inside <declare-styleable>
#    (constraintlayout 2.0.x: <attr format="float" name="android:alpha"/>);
#  - the short tag <id name="x"/> (lifecycle-runtime 2.4, savedstate 1.1): <item type="id" name="x"/>.
find "$out/aar-unpacked/main" -path '*/res/values*/*.xml' -print0 |
  xargs -0 -r sed -i -E -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
                        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

gen=$out/generated-sources/r
rm -rf "$gen" "$out/r-txt"; mkdir -p "$gen" "$out/r-txt"
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
for d in "$out"/aar-unpacked/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res_args+=(-S "${d}res"); fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# -S: the first directory wins a clash, so the app's res comes first.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --output-text-symbols "$out/r-txt" \
  -F "$out/resources.ap_"

# An R class for each library package, holding only the symbols of that AAR's R.txt
# with the app's final ids (what --extra-packages does, at ~1/30 of the source size:
# --extra-packages copies all ~35k symbols into every one of ~30 packages).
: > "$out/r-txt/libraries.tsv"
for d in "$out"/aar-unpacked/main/*/; do
  [ -s "${d}R.txt" ] || continue   # no resources: its classes use no R
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
  printf '%s\t%s\n' "$pkg" "${d}R.txt" >> "$out/r-txt/libraries.tsv"
done
n=0
for pkg in $(cut -f1 "$out/r-txt/libraries.tsv" | sort -u); do
  dir=$gen/${pkg//.//}
  [ -f "$dir/R.java" ] && continue   # the app's own package
  mkdir -p "$dir"
  awk -F'\t' -v p="$pkg" '$1 == p { print $2 }' "$out/r-txt/libraries.tsv" |
    xargs awk -v pkg="$pkg" '
      NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
      { k = $2 " " $3; if ((k in val) && !(k in seen)) { seen[k] = 1; body[$2] = body[$2] "    public static " typ[k] " " $3 " = " val[k] ";\n" } }
      END {
        print "package " pkg ";\n\npublic final class R {"
        for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
        print "}"
      }' "$out/r-txt/R.txt" > "$dir/R.java"
  n=$((n + 1))
done
echo "aapt: linked ${#res_args[@]} -S args; R classes for the app and $n library packages"
