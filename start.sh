#!/usr/bin/env bash
# Starts the console: builds when needed, starts the stand-in agent (stubs/) on a loopback port with
# a layout file, launches the console on Equinox pointed at it, and stops the agent on exit.
# Usage: ./start.sh [layout file]   (DISPLAY must point at an X server)
set -euo pipefail
cd "$(dirname "$0")"
LAYOUT=$(realpath "${1:-stubs/layout.txt}")
PORT=9999
OUT=$PWD/target/osgi
mkdir -p "$OUT"
if [ ! -f "$OUT/classpath.txt" ] || [ -n "$(find src stubs pom.xml -newer "$OUT/classpath.txt" -print -quit)" ]; then
  mvn -B -q -DskipTests package dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$OUT/classpath.txt"
fi
APP_JAR=$(ls "$PWD"/target/org.ow2.jasmine.vmm.console-*.jar)

# the stand-in agent; it prints its service URL once ready
java -Djava.rmi.server.hostname=localhost -cp "$APP_JAR" org.ow2.jasmine.vmm.standin.Agent "$LAYOUT" $PORT > "$OUT/agent.log" &
AGENT=$!
trap 'kill $AGENT 2>/dev/null; wait $AGENT' EXIT
until URL=$(grep -m1 '^service:' "$OUT/agent.log"); do
  kill -0 $AGENT 2>/dev/null || { echo "the agent did not start" >&2; exit 1; }
  sleep 0.2
done

# sort the jars: framework, launcher, bundles, and plain jars (batik...) folded into one
# directory bundle org.apache.batik.css, which org.eclipse.e4.ui.css.core requires
FRAMEWORK=""; LAUNCHER=""; BUNDLES=(); PLAIN=()
for jar in $(tr ':' '\n' < "$OUT/classpath.txt") "$APP_JAR"; do
  bsn=$(unzip -p "$jar" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' | tr -d ' ')
  case "$bsn" in
    org.eclipse.osgi) FRAMEWORK=$jar ;;
    org.eclipse.equinox.launcher) LAUNCHER=$jar ;;
    "") PLAIN+=("$jar") ;;
    org.apache.felix.scr) BUNDLES+=("reference:file:$jar@2:start") ;;
    org.eclipse.core.runtime) BUNDLES+=("reference:file:$jar@start") ;;
    *) BUNDLES+=("reference:file:$jar") ;;
  esac
done
WRAP=$OUT/org.apache.batik.css
rm -rf "$WRAP"; mkdir -p "$WRAP/META-INF"
for jar in "${PLAIN[@]}"; do ln -s "$jar" "$WRAP/"; done
exports=$(for jar in "${PLAIN[@]}"; do unzip -Z1 "$jar" | awk -F/ '/\.class$/ && !/^META-INF\// { NF--; print }' OFS=.; done \
  | sort -u | sed 's/$/;version="1.17.0"/' | paste -sd, -)
printf '%s\n' "Manifest-Version: 1.0" "Bundle-ManifestVersion: 2" "Bundle-SymbolicName: org.apache.batik.css" \
  "Bundle-Version: 1.17.0" "Bundle-ClassPath: $(cd "$WRAP" && ls *.jar | paste -sd, -)" "Export-Package: $exports" \
  | awk '{ s=$0; print substr(s,1,70); s=substr(s,71); while (length(s)>0) { print " " substr(s,1,69); s=substr(s,70) } }' \
  > "$WRAP/META-INF/MANIFEST.MF"
BUNDLES+=("reference:file:$WRAP")

# commons-jxpath imports servlet/jsp/beanutils/jdom packages it never uses: the system bundle "exports" them
rm -rf "$OUT/configuration"; mkdir -p "$OUT/configuration"
printf '%s\n' "osgi.bundles=$(IFS=,; echo "${BUNDLES[*]}")" \
  "org.osgi.framework.system.packages.extra=javax.servlet,javax.servlet.http,javax.servlet.jsp,org.apache.commons.beanutils,org.jdom,org.jdom.input" \
  > "$OUT/configuration/config.ini"
java -Djava.rmi.server.hostname=localhost -Dvmm.agent.url="$URL" -Dosgi.framework="file:$FRAMEWORK" -jar "$LAUNCHER" \
  -configuration "$OUT/configuration" -data "$OUT/workspace" -consoleLog -clearPersistedState \
  -application org.ow2.jasmine.vmm.console.application
