#!/usr/bin/env bash
# Installs what the Maven build needs besides Maven/JDK: Debian's aapt (v1) and the API-29 framework-res.apk,
# and the MQTT broker (mosquitto) that the tests and the start use.
# Idempotent; called by .ci/run and the README before `mvn -B -ntp test`.
set -euo pipefail
need=()
command -v aapt  >/dev/null || need+=(aapt)
command -v unzip >/dev/null || need+=(unzip)
command -v mosquitto >/dev/null || [ -x /usr/sbin/mosquitto ] || need+=(mosquitto)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi
aapt version >/dev/null
