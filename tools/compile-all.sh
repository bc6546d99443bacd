#!/usr/bin/env bash
# Compiles every first-commit source (ignoring build-excluded.txt) and lists the compile errors by file.
#   tools/compile-all.sh [PATH-PREFIX]   only files under that prefix are listed (e.g. pro/bacca/uralairlines/fragments/checkin)
# Kotlin compiles first: a .kt file that still fails stops javac, so such files can be left out with
#   KT_SKIP="pro/bacca/.../A.kt pro/bacca/.../B.kt" tools/compile-all.sh
# The full log is target/compile-all.log; the build output goes to target/ as usual.
set -u
cd "$(dirname "$0")/.."
skip=target/compile-all.excluded
mkdir -p target
: > "$skip"
for f in ${KT_SKIP:-}; do echo "$f" >> "$skip"; done
mvn -q -B compile -Dbuild.excluded="$PWD/$skip" > target/compile-all.log 2>&1
grep -E '^\[ERROR\] (file://)?/' target/compile-all.log \
  | sed -E 's#^\[ERROR\] (file://)?[^ ]*/selected-src/##; s#^\[ERROR\] (file://)?##; s#:[0-9]+:[0-9]+ .*##; s#:\[[0-9]+,[0-9]+\].*##' \
  | grep -E "^${1:-}" | sort | uniq -c | sort -k2
echo "kotlin errors: $(grep -c '^\[ERROR\] file://' target/compile-all.log)  java errors: $(grep -cE '^\[ERROR\] /' target/compile-all.log)  (log: target/compile-all.log)"
