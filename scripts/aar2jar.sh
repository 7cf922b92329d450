#!/usr/bin/env bash
# Pre-step: Maven can't read Android AARs, so put each AAR's classes.jar beside it in the local
# repository as the artifact's jar. Run from the project folder before `mvn`; idempotent.
set -euo pipefail
repo="${M2_REPO:-$HOME/.m2/repository}"
mkdir -p target
mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -DoutputFile=target/tree.txt
grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:(jar|aar):[^: ]+' target/tree.txt | sort -u | while IFS=: read -r g a t v; do
  dir="$repo/${g//.//}/$a/$v"
  grep -q '<packaging>aar</packaging>' "$dir/$a-$v.pom" 2>/dev/null || continue
  [ -f "$dir/$a-$v.aar" ] || (cd / && mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false)
  [ -s "$dir/$a-$v.jar" ] && continue
  if unzip -l "$dir/$a-$v.aar" classes.jar >/dev/null 2>&1; then unzip -p "$dir/$a-$v.aar" classes.jar > "$dir/$a-$v.jar"
  else mkdir -p target/empty && jar cf "$dir/$a-$v.jar" -C target/empty .; fi
done
