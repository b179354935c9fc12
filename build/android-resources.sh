#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, builds R and the
# resource apk with Debian's aapt, tells Robolectric where they are, and gives OpenCV's native
# library of this machine the name the app loads ("opencv_java3").
set -euo pipefail
cd "$(dirname "$0")/.."
repo="$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aar-ids $T/assets $T/generated-sources/aapt
mkdir -p $T/aar $T/aar-ids/values $T/assets $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt $T/natives

unpack() { # $1: the AAR, $2: where its classes go
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

main=$(tr ':' '\n' < $T/aar-main.txt | grep . || true)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' '\n' < $T/aar-test.txt | grep . || true); do
  if ! grep -qxF "$a" <<< "$main"; then unpack "$a" $T/test-classes; fi
done

res_args=()
packages=()
for a in $main; do
  d=$T/aar/$(basename "$a" .aar)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/assets/; fi
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=".."/> nor a format on a re-declared android: attr.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res_args+=(-S "$d/res")
  fi
done

# Every @id/x that a library layout names must be declared.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  cat $T/aar/*/res/layout*/*.xml 2>/dev/null | grep -oE '"@id/[A-Za-z0-9_]+"' | sort -u \
    | sed -E 's#"@id/([^"]*)"#<item type="id" name="\1"/>#'
  echo '</resources>'
} > $T/aar-ids/values/ids.xml

extra=$(printf '%s\n' "${packages[@]}" | grep . | grep -vx com.project.scanezy | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" -S $T/aar-ids -A $T/assets \
  -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.project.scanezy
EOF

case "$(uname -m)" in
  aarch64|arm64) arch=ARMv8 ;;
  *) arch=x86_64 ;;
esac
unzip -qo -j "$repo/org/openpnp/opencv/4.9.0-0/opencv-4.9.0-0.jar" "nu/pattern/opencv/linux/$arch/libopencv_java490.so" -d $T/natives
mv -f $T/natives/libopencv_java490.so $T/natives/libopencv_java3.so
