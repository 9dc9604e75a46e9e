#!/usr/bin/env bash
# Compile src/main/res (and src/main/assets) together with the unpacked AARs' res/ folders with Debian's aapt (aapt 1).
# Writes: target/generated-sources/r (R.java for the app package and every library package),
#         target/resources.ap_ (binary resources + manifest),
#         target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
# Run from the project's base directory. $1 = framework-res.apk (default: Debian's).
set -euo pipefail
FRAMEWORK="${1:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
T=target
command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework-res.apk not found: $FRAMEWORK" >&2; exit 1; }
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# unpack the AARs that maven-dependency-plugin copied: target/aar-files/G.A.aar -> target/aar/G.A/
unpack() { # $1 = dir of .aar files, $2 = dest root
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); rm -rf "$2/$n"; mkdir -p "$2/$n"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$2/$n"; else (cd "$2/$n" && jar xf "$OLDPWD/$f"); fi
  done
}
unpack "$T/aar-files" "$T/aar"
# aapt 1 does not know the short <id name="x"/> form that newer AARs use in values/*.xml
find "$T/aar" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
unpack "$T/test-aar-files" "$T/test-aar"
unpack "$T/support-aar-files" "$T/support-aar" # classes only: their resources stay out of aapt
S_ARGS=(-S src/main/res)
A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)
PKGS=()
for d in "$T"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
for p in ${EXTRA_R_PACKAGES:-}; do PKGS+=("$p"); done
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S_ARGS[@]}" "${A_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${EXTRA:+--extra-packages "$EXTRA"}
set +x
B="$(pwd)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
PROPS
