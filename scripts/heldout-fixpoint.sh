#!/usr/bin/env bash
# Developer tool: keeps heldout.txt (the first commit's files the build leaves out) honest.
# Compiles every file not on the list, as the build does (Kotlin, then javac, with stubs/ and the
# generated R), and puts back on the list each file that fails, until everything left compiles.
# To bring files in: delete their lines from heldout.txt, then run this; what still fails is
# listed again, with its first errors in target/fixpoint/errors.log.
set -uo pipefail
cd "$(dirname "$0")/.."
top=$PWD
work=target/fixpoint
mkdir -p $work
mvn -q -B -o generate-sources >/dev/null 2>&1 || mvn -q -B generate-sources || exit 1
if [ ! -f $work/cp.txt ] || [ pom.xml -nt $work/cp.txt ]; then
  mvn -q -B -o dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=$top/$work/deps.txt >/dev/null
  echo "$(tr ':' '\n' < $work/deps.txt | grep -v '\.aar$' | tr '\n' ':')$top/target/classes" > $work/cp.txt
  mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=$top/$work/kcp.txt -Dmdep.includeScope=runtime \
    -f scripts/kotlin-compiler.pom.xml >/dev/null
fi
CP=$(cat $work/cp.txt); KCP=$(cat $work/kcp.txt)
: > $work/errors.log
for round in $(seq 1 40); do
  rm -rf $work/stage $work/kout $work/jout; mkdir -p $work/stage $work/kout $work/jout
  (cd src/main/java && find . -type f | sed 's|^\./||' | sort | comm -23 - <(sort -u "$top/heldout.txt")) > $work/incl.txt
  (cd src/main/java && tar cf - -T "$top/$work/incl.txt" | tar xf - -C "$top/$work/stage")
  echo "round $round: $(grep -c '\.kt$' $work/incl.txt) kt, $(grep -c '\.java$' $work/incl.txt) java"
  srcs="$work/stage target/generated-sources/r"; [ -d stubs ] && srcs="$srcs stubs"
  java -Xmx6g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
    -Xsuppress-version-warnings -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d $work/kout $srcs > $work/kotlin.log 2>&1
  krc=$?
  if grep -q ': error:' $work/kotlin.log; then
    bad=$(grep -oE "^($top/)?$work/stage/[^:]+\.kt:[0-9]+:[0-9]+: error" $work/kotlin.log | sed -E "s|^($top/)?$work/stage/||; s|\.kt:.*|.kt|" | sort -u)
    if [ -z "$bad" ]; then echo "Kotlin errors outside the first commit's files:"; grep -A2 ': error:' $work/kotlin.log | head -60; exit 1; fi
    grep -A2 ': error:' $work/kotlin.log | sed "s|$top/||; s|$work/stage/||" >> $work/errors.log
    echo "$bad" | sed 's/^/  held out: /'; echo "$bad" >> heldout.txt; sort -u -o heldout.txt heldout.txt; continue
  fi
  if [ $krc != 0 ]; then echo "Kotlin compiler failed:"; tail -20 $work/kotlin.log; exit 1; fi
  find $work/stage target/generated-sources/r $( [ -d stubs ] && echo stubs) -name '*.java' > $work/javafiles.txt
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -cp "$work/kout:$CP" -d $work/jout @$work/javafiles.txt > $work/javac.log 2>&1
  if grep -q ': error:' $work/javac.log; then
    bad=$(grep -oE "^$work/stage/[^:]+\.java:[0-9]+: error" $work/javac.log | sed -E "s|^$work/stage/||; s|:[0-9]+: error||" | sort -u)
    if [ -z "$bad" ]; then echo "javac errors outside the first commit's files:"; grep -A2 ': error:' $work/javac.log | head -60; exit 1; fi
    grep -A2 ': error:' $work/javac.log | sed "s|$work/stage/||" >> $work/errors.log
    echo "$bad" | sed 's/^/  held out: /'; echo "$bad" >> heldout.txt; sort -u -o heldout.txt heldout.txt; continue
  fi
  echo "FIXPOINT: $(wc -l < $work/incl.txt) of the first commit's files compile; $(grep -c . heldout.txt) held out"
  exit 0
done
