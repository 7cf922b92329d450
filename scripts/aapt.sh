#!/usr/bin/env bash
# Makes the R classes and the resource table target/app.ap_ with Debian's aapt.
# Args: the build folder, then the test class path (an AAR's jar has its .aar beside it).
set -euo pipefail
out=$1; cp=$2
aars=$out/aars; gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$aars" "$gen"
# The app's own R packages, besides the manifest's; the checked-in R.java files are kept as they are.
own=com.prirolix.bis.common:com.prirolix.bis.account:com.prirolix.bis.chat:com.prirolix.bis.message:com.prirolix.bis.settings:com.prirolix.bis.vip:com.prirolix.bis.friends:com.prirolix.bis.tuichat:com.prirolix.lib.base:com.prirolix.lib.im
checked_in="app/login bis/contacts bis/home bis/me"
res=(-S src/main/res); pkgs=$own
IFS=: read -ra entries <<< "$cp"
for jar in "${entries[@]}"; do
  aar=${jar%.jar}.aar
  # Libraries used for their classes only bring no resources.
  [[ -f $aar && $jar != */com/android/support/* && $jar != */io/github/lucksiege/* ]] || continue
  d=$aars/$(basename "${jar%.jar}")
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || true
    # aapt1 reads no <id> tags nor the API 31 attribute lStar.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
  fi
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [[ ":$pkgs:" == *":$p:"* ]] || pkgs=$pkgs:$p
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J "$gen" --extra-packages "$pkgs" -F "$out/app.ap_"
for p in $checked_in; do rm -f "$gen/com/prirolix/$p/R.java"; done
