#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): Application, then the launcher activity, or the screen
# given as $1 (a class name) with extras $2 (k=v,k=v); -c "text,id=value,text" taps those texts in turn
# (id=value types value into the field with that resource id; see README for @id, id=$sms and js:).
# -d nfc:CARDNO:BALANCE / -d box:CARDNO:BALANCE: an ETC card in the NFC field / in a Bluetooth box near the phone.
# -s FILE: the backend stand-in's seed file.
# What each screen shows (texts and a PNG) is written to out/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
click=""; devices=""; seed=""
while [ $# -gt 0 ]; do
  case "$1" in
    -c) click=$2; shift 2 ;;
    -d) devices="${devices:+$devices;}$2"; shift 2 ;;
    -s) seed=$(realpath "$2"); shift 2 ;;
    *) break ;;
  esac
done
screen=${1:-}; extras=${2:-}
rm -rf out/screens; mkdir -p out/screens
mvn -B -q install -DskipTests
if [ ! -f app/target/classes/com/privevia/hljairrecharge/app/HLJAirRechargeApplication.class ]; then
  echo "start: the Application class HLJAirRechargeApplication is not in the build yet" | tee out/screens/start.txt
  exit 0
fi
mvn -B -q -pl app surefire:test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsurefire.rerunFailingTestsCount=0 -Dstart.device="$devices" ${seed:+-Dbackend.seed="$seed"} \
  -Dstart.screen="$screen" -Dstart.extras="$extras" -Dstart.click="$click" -Dstart.out="$PWD/out/screens"
cat out/screens/*.txt
