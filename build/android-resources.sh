#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied, puts their classes on the class path,
# and links the app's and the libraries' resources with Debian's aapt into R classes and a resources apk.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
bd=${1:-$top/target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$bd/classes" "$bd/aar-res" "$bd/generated-sources/r" "$bd/test-classes/com/android/tools"
res_args=() pkgs=(com.evrirex.ui_mvplibrary)
for aar in "$bd"/aars/*.aar; do
  name=$(basename "$aar" .aar) x="$bd/aar-x/$name"
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x" && mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    [ -s "$x/classes.jar" ] && { unzip -qo "$x/classes.jar" -d "$bd/classes" || true; }
    for j in "$x"/libs/*.jar; do [ -s "$j" ] && { unzip -qo "$j" -d "$bd/classes" || true; }; done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      r="$bd/aar-res/$name"; rm -rf "$r"; cp -r "$x/res" "$r"
      # aapt 10 reads neither resource folders above API 29 nor some newer syntax.
      find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=("[^"]*")\s*\/>/<item type="id" name=\1\/>/g' \
        -e 's/(<attr name="android:[^"]*")\s+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr \1/g' \
        -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/g' {} +
      find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  if [ -d "$bd/aar-res/$name" ]; then
    res_args+=(-S "$bd/aar-res/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
gen="$bd/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$top/src/main/res" "${res_args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$bd/resources.ap_"
# R files come with long comments; without them javac runs much faster.
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#^\s*\n##mg' {} +
cat > "$bd/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$bd/resources.ap_
android_custom_package=com.jalreria.taskmoney
PROPS
