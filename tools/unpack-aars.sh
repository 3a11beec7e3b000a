#!/usr/bin/env bash
# Unpacks every AAR of $1 into $2/<name>/ and merges their classes.jar and libs/*.jar into $3,
# then mends the libraries' res so that Debian's aapt (aapt1) can link them.
set -euo pipefail
src=$1; out=$2; classes=$3
rm -rf "$out"; mkdir -p "$out" "$classes"
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # <id name="x"/> -> <item type="id" name="x"/>
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g'
    # forward @id references in layouts and other xml
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    # android:lStar uses outside declare-styleable
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#android:lStar=#app_lStar_unused=#g'
  fi
done
