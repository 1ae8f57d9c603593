#!/usr/bin/env bash
# Starts the stand-in web API and mail server (see server/) in the background unless they already run.
# State (keystore, invitation codes, log, pid) lives in .stand-ins/ at the repository root.
set -euo pipefail
cd "$(dirname "$0")/.."
STATE=.stand-ins
SERVER=stubs/server
JAR=$SERVER/target/nwomail-stand-ins-1.0.jar

listening() { timeout 2 bash -c "exec 3<>/dev/tcp/127.0.0.1/$1" 2>/dev/null; }

if listening 443 && listening 993; then
  echo "stand-ins already running"
  exit 0
fi
mkdir -p "$STATE"
if [ ! -f "$STATE/keystore.p12" ]; then
  keytool -genkeypair -storetype PKCS12 -keystore "$STATE/keystore.p12" -storepass stand-in \
    -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=webmail.company.example \
    -ext SAN=dns:webmail.company.example,dns:localhost,ip:127.0.0.1
fi
[ -f "$STATE/codes.txt" ] || cp stubs/invitation-codes.txt "$STATE/codes.txt"
if [ ! -f "$JAR" ] || [ ! -f "$SERVER/target/classpath.txt" ] \
    || [ -n "$(find "$SERVER/pom.xml" "$SERVER/src" -newer "$JAR" -print -quit)" ]; then
  mvn -q -B -f "$SERVER/pom.xml" package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
setsid nohup java -cp "$JAR:$(cat "$SERVER/target/classpath.txt")" com.zenvotec.standins.StandIns \
  --codes "$STATE/codes.txt" --keystore "$STATE/keystore.p12" --password stand-in \
  > "$STATE/stand-ins.log" 2>&1 < /dev/null &
echo $! > "$STATE/pid"
for _ in $(seq 90); do
  if listening 443 && listening 993 && listening 587 && listening 465; then
    echo "stand-ins running (pid $(cat "$STATE/pid"), log $STATE/stand-ins.log)"
    exit 0
  fi
  kill -0 "$(cat "$STATE/pid")" 2>/dev/null || break
  sleep 1
done
echo "stand-ins did not start; log:" >&2
cat "$STATE/stand-ins.log" >&2
exit 1
