#!/usr/bin/env bash
# Lists the compile errors left in pending/java: kotlinc's for src/main/java with pending/java, then
# javac's for every Java file of both against the app's classes, built with the modules it needs (-am).
set -u
cd "$(dirname "$0")/.."
mvn -q -B -Ppending compile -pl app -am 2>&1 | grep -E '^\[ERROR\] /'
out=$(mktemp -d)
mvn -q -B compile dependency:build-classpath -pl app -am -Dmdep.outputFile="$out/cp" >/dev/null
javac -nowarn -Xmaxerrs 100000 -d "$out" -cp "app/target/classes:$(cat "$out/cp")" \
  $(find pending/java src/main/java stubs/libs app/target/generated-sources/r -name '*.java' 2>/dev/null) 2>&1 | grep ': error:'
rm -rf "$out"
