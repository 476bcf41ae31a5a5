#!/usr/bin/env bash
# Unpacks each AAR of $1/aar, joins their classes (classes.jar and libs/*.jar) into $1/aar-classes.jar,
# compiles each one's res/ with aapt2 into $1/res-flat/<name>.zip and lists their packages in $1/aar-packages.
set -euo pipefail
target=$1
cd "$target"
stamp=aar-classes.jar
if [ -f "$stamp" ] && [ -z "$(find aar -newer "$stamp" -name '*.aar')" ]; then exit 0; fi
rm -rf unpacked merged res-flat aar-packages "$stamp"
mkdir -p unpacked merged res-flat
for f in aar/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "unpacked/$name"
  for j in "unpacked/$name/classes.jar" unpacked/"$name"/libs/*.jar; do
    [ -f "$j" ] && (cd merged && unzip -q -o "../$j")
  done
  if [ -d "unpacked/$name/res" ] && [ -n "$(ls -A "unpacked/$name/res")" ]; then
    aapt2 compile --dir "unpacked/$name/res" -o "res-flat/$name.zip"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "unpacked/$name/AndroidManifest.xml" | head -1 >> aar-packages
  fi
done
rm -f merged/META-INF/MANIFEST.MF merged/module-info.class
(cd merged && jar cf "../$stamp" .)
rm -rf merged
