#!/usr/bin/env bash
# Maven build step (see pom.xml). Maven puts no AAR on a class path, so this unpacks the classes of every AAR
# dependency into target/classes (test-only ones into target/test-aars, which surefire adds), rewrites ratingdialog from the old
# support library to androidx, and runs Debian's aapt v1 once to make R for the app and every library package,
# and the resource APK (target/app.ap_) that Robolectric loads.
# Usage: tools/android-build.sh <framework-res.apk> <jetifier class path>
set -euo pipefail
framework=$1 jetifier=$2
t=target aars=target/aars gen=target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$t/classes" "$t/test-aars"
main=" $(tr ':' ' ' < "$t/aars-main.txt") "
res=() packages=()
for aar in $(tr ':' ' ' < "$t/aars-test.txt"); do
  name=$(basename "$aar" .aar) dir=$aars/$(basename "$aar" .aar)
  out=$t/test-aars
  [[ $main == *" $aar "* ]] && out=$t/classes
  if [[ $name == ratingdialog-* ]]; then
    java -cp "$jetifier" tools/Jetify.java "$aar" "$aars/$name.aar"
    aar=$aars/$name.aar
  fi
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$out"
  done
  [[ $out == "$t/classes" ]] || continue
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  [[ -d $dir/res ]] || continue
  res+=(-S "$dir/res")
  # aapt v1 rejects some aapt2-era library XML: <id name>, format= on android: attrs in a styleable.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
done
# Ids that material's layouts reference before they define them.
mkdir -p "$aars/ids/values"
cat > "$aars/ids/values/ids.xml" <<'XML'
<resources>
    <item type="id" name="material_clock_period_am_button"/>
    <item type="id" name="material_timepicker_ok_button"/>
</resources>
XML
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$gen" -F "$t/app.ap_" -A src/main/assets -S src/main/res "${res[@]}" -S "$aars/ids" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
