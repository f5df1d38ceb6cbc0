#!/usr/bin/env bash
# The start: boots the app's launcher activity under Robolectric (its host here) with the backend
# stand-in and the MQTT broker on this machine, and prints each screen it reaches (network.AppStart).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-build-deps.sh
bash tools/broker.sh
mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false | grep -vE '^\[(INFO|WARNING)\]'
