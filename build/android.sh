#!/bin/bash
# Usage: android.sh BASEDIR TARGETDIR APP_PACKAGE   (run by exec-maven-plugin in generate-sources)
# 1. unzips every AAR that maven-dependency-plugin copied to TARGET/aars/{main,test}/...;
#    classes.jar and libs/*.jar go into target/classes (aars/main) or target/test-classes (aars/test),
#    because Maven puts no AAR on a class path;
# 2. Debian's aapt2 compiles src/main/res and the res/ of every compile-scope AAR: R.java for the app
#    package, the project's library packages and each AAR package (--extra-packages), and
#    TARGET/aapt/resources.ap_;
# 3. writes Robolectric's binary-resources config com/android/tools/test_config.properties.
set -euo pipefail
BASE="$1"; T="$2"; PKG="$3"; LIBS="${4:-}"
FW=/usr/share/android-framework-res/framework-res.apk
need() { echo "$1 missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
command -v aapt2 >/dev/null || need aapt2
command -v unzip >/dev/null || need unzip
[ -f "$FW" ] || need "$FW"

U="$T/aars-unpacked"; GEN="$T/generated-sources/aapt"; OUT="$T/aapt"
CFG="$T/generated-test-resources/aapt/com/android/tools"
mkdir -p "$U" "$T/classes" "$T/test-classes" "$T/aars"
res=(-S "$BASE/src/main/res"); pkgs=()
while IFS= read -r aar; do
  rel=${aar#"$T/aars/"}; scope=${rel%%/*}; d="$U/${rel%.aar}"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    touch "$d/.done"
  fi
  if [ "$scope" != test ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  fi
done < <(find "$T/aars" -name '*.aar' | sort)

assets=""; [ -d "$BASE/src/main/assets" ] && assets="$BASE/src/main/assets"
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT" "$CFG"
extra=$( (printf '%s\n' "${pkgs[@]}" ${LIBS//:/ } | sort -u | grep -vx "$PKG" || true) | paste -sd: -)
# aapt2, not aapt: aapt puts attr first (type 0x01), while com.example.jesus.lib.R holds attr ids
# of type 0x04, which public.xml pins. Each res dir is compiled, then linked as an overlay; the
# last (src/main/res) wins.
mkdir -p "$OUT/flat"; links=()
for ((i=${#res[@]}-1; i>0; i-=2)); do
  z="$OUT/flat/$((i/2)).zip"; aapt2 compile --dir "${res[i]}" -o "$z"; links+=(-R "$z")
done
aapt2 link --auto-add-overlay --manifest "$BASE/src/main/AndroidManifest.xml" "${links[@]}" \
  ${assets:+-A "$assets"} -I "$FW" --java "$GEN" -o "$OUT/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=${assets:-$OUT}
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android.sh: $(( ${#res[@]} / 2 )) res dirs, R for $PKG + ${#pkgs[@]} AAR packages"
