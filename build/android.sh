#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into the class paths, res/ for aapt)
# and compiles the app's resources with aapt into R.java and target/resources.ap_.
set -euo pipefail
base=$1; target=$2
mkdir -p "$target/aars/compile" "$target/aars/test" "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res_args=(); packages=com.common.library
for scope in compile test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-aar-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
      done
    fi
    if [ $scope = compile ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done
if ! log=$(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_" 2>&1); then
  echo "$log" >&2; exit 1
fi
