#!/usr/bin/env bash
# Compiles the whole tree, build/excluded.txt ignored, and lists the errors by file:
# Kotlin first (kotlinc reads the Java sources), then javac over every .java file.
# Writes target/compile-all/{kotlin,java}.log and prints the error count of each file.
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/compile-all
mkdir -p "$out"
mvn -q -B -Dcompile.excludes=build/none.txt generate-sources dependency:build-classpath \
  -Dmdep.outputFile="$out/classpath.txt" kotlin:compile@compile >"$out/kotlin.log" 2>&1
find target/compile-src target/generated-sources/r stubs/java -name '*.java' 2>/dev/null >"$out/sources.txt"
javac -nowarn -Xmaxerrs 100000 -proc:none --release 17 -d "$out/classes" \
  -cp "target/classes:target/kotlin-classes:$(cat "$out/classpath.txt")" @"$out/sources.txt" >"$out/java.log" 2>&1
{
  grep -oE '^e: file://[^:]+\.kt' "$out/kotlin.log" | sed 's|^e: file://||'
  grep -oE 'ERROR\] [^ ]+\.kt' "$out/kotlin.log" | sed 's|^ERROR\] ||'
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$out/java.log" | cut -d: -f1
} | sed 's|.*/compile-src/|src/main/java/|' | sort | uniq -c | sort -rn
