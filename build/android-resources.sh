#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven resolved, puts their classes where javac and
# surefire see them, and runs Debian's aapt (v1) to make R.java files and a resources .ap_.
# Called by exec-maven-plugin in generate-sources; every input comes from the environment.
set -euo pipefail

: "${AAPT:=aapt}"
: "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${MANIFEST:?}" "${RES_DIR:?}" "${ASSETS_DIR:?}" "${AAR_LIST_MAIN:?}" "${AAR_LIST_ALL:?}"
: "${UNPACK_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${GEN_DIR:?}" "${RESOURCE_APK:?}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# dependency:build-classpath writes one line of paths joined by ':' (nothing if there are none)
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$AAR_LIST_MAIN")
mapfile -t ALL_AARS < <(read_list "$AAR_LIST_ALL")

rm -rf "$UNPACK_DIR" "$GEN_DIR"
mkdir -p "$UNPACK_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$GEN_DIR" "$(dirname "$RESOURCE_APK")"

# unpack one AAR; its classes.jar and libs/*.jar are expanded into $2 (a class output folder)
unpack() {
  local aar=$1 classes=$2 dir=$3
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11 = "nothing matched -x", i.e. the jar has no META-INF: fine
    unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  return 0
}

declare -A IS_MAIN=()
RES_ARGS=()
PKGS=()
i=0
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  i=$((i+1))
  dir="$UNPACK_DIR/$(printf '%03d' $i)-$(basename "$aar" .aar)"
  unpack "$aar" "$CLASSES_DIR" "$dir"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done

# AARs that only tests use (androidx.test:monitor from Robolectric): classes go to test-classes
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  i=$((i+1))
  unpack "$aar" "$TEST_CLASSES_DIR" "$UNPACK_DIR/$(printf '%03d' $i)-test-$(basename "$aar" .aar)"
done

# the app's own libraries whose R the code uses and the tree does not hold (EXTRA_R_PACKAGES, colon-separated)
EXTRA_PKGS=$(printf '%s\n' "${PKGS[@]}" $(tr ':' '\n' <<< "${EXTRA_R_PACKAGES:-}") | sed '/^$/d' | sort -u | paste -sd: -)
ASSET_ARGS=()
[ -d "$ASSETS_DIR" ] && ASSET_ARGS=(-A "$ASSETS_DIR")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -J "$GEN_DIR" \
  -F "$RESOURCE_APK"
