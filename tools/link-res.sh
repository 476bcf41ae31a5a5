#!/usr/bin/env bash
# Links src/main/res and the AARs' compiled resources (aars/target/res-flat) against Debian's
# framework-res (API 29) with aapt2: R.java for the app's package and each AAR's package, the
# resources apk, and Robolectric's test_config.properties pointing at them. The code also reads two R
# classes that a shrinker merged into the app's (com.horcrux.svg, com.mobile.auth): they get the same R.
# Resource ids that the code uses as numbers are pinned in <res dir>-stable-ids.txt (aapt2 --stable-ids).
# src/main/assets (beside the res dir) goes into the apk too.
# Usage: link-res.sh <aars target> <res dir> <manifest> <app target>
set -euo pipefail
aars=$(cd "$1" && pwd); res=$2; manifest=$(cd "$(dirname "$3")" && pwd)/$(basename "$3"); target=$4
mkdir -p "$target/res" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
target=$(cd "$target" && pwd)
rm -rf "$target/res/app.zip" "$target/generated-sources/r"/*
flats=()
for z in "$aars"/res-flat/*.zip; do flats+=(-R "$z"); done
opts=()
assets=$(cd "$(dirname "$res")" && pwd)/assets
[ -d "$assets" ] && opts+=(-A "$assets")
if [ -f "${res%/}-stable-ids.txt" ]; then opts+=(--stable-ids "${res%/}-stable-ids.txt"); fi
if [ -d "$res" ] && [ -n "$(ls -A "$res")" ]; then
  aapt2 compile --dir "$res" -o "$target/res/app.zip"
  flats+=(-R "$target/res/app.zip")
fi
aapt2 link -o "$target/res/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$manifest" --java "$target/generated-sources/r" --auto-add-overlay "${opts[@]}" \
  --extra-packages "$( (sort -u "$aars/aar-packages"; echo com.horcrux.svg; echo com.mobile.auth) | paste -sd:)" "${flats[@]}"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/res/resources.ap_
android_merged_assets=$assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
PROPS
