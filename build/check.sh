#!/usr/bin/env bash
# Helpers' compile check: copies the tree to /tmp/check-NAME, drops the compiler's exclude list and
# compiles main and test code, printing javac's errors. Usage: build/check.sh NAME [maven goals]
name=${1:?name}; shift; goals=${*:-test-compile}
src=$(cd "$(dirname "$0")/.." && pwd); dst=/tmp/check-$name
mkdir -p "$dst"
find "$dst" -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
(cd "$src" && tar cf - --exclude=./target --exclude=./.git .) | (cd "$dst" && tar xf -)
perl -0pi -e 's{(<artifactId>maven-compiler-plugin</artifactId>.*?)<excludes>.*?</excludes>}{$1<compilerArgs><arg>-Xmaxerrs</arg><arg>5000</arg></compilerArgs>}s' "$dst/pom.xml"
cd "$dst" && ANDROID_RES_OPTIONAL=1 mvn -B -o -q $goals 2>&1 | grep -E 'ERROR|error:|warning: aapt|FAIL|Tests run' | grep -v '^\[ERROR\] *$' | head -${LINES_MAX:-300}
