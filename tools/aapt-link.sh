#!/usr/bin/env bash
# Links the app's res with every library's res with Debian's aapt, and writes R.java for the app
# and for each library package (same ids), and the resource apk that Robolectric loads.
# args: <aars dir> <app res> <manifest> <R out dir> <resources.ap_> [assets dir]
set -euo pipefail
aars=$1; res=$2; manifest=$3; gen=$4; apk=$5; assets=${6:-}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
args=(-S "$res")
pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# the app's own library packages read their R from the same table
pkgs+=(com.example.popupwindowlibrary com.cy.cyflowlayoutlibrary com.privevia.license_plate_keyboard com.privevia.safekeyboard cn.com.privevia.flymepush)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assetargs=()
[ -n "$assets" ] && [ -d "$assets" ] && assetargs=(-A "$assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -I "$framework" \
  "${args[@]}" "${assetargs[@]}" --extra-packages "$extra" -F "$apk"
