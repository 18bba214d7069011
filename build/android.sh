#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied
# into target/aars, puts their classes on the class path and links the app's and their resources
# with Debian's aapt into R classes and a resource package (target/resources.ap_) for Robolectric.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aars-unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  [ -d "$target/aars/$scope" ] || continue
  for aar in $(find "$target/aars/$scope" -name '*.aar' | sort); do
    name=$(basename "$aar" .aar)
    # The test scope lists the main AARs again: only the test-only ones are unpacked for it.
    [ "$scope" = test ] && [ -d "$unpacked/$name" ] && continue
    dir=$unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 10 rejects three forms used by these AARs: rewrite the unpacked copies.
      find "$dir/res" -path '*values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*values*' -name '*.xml' -exec \
        sed -i -E 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g; s#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
