# Unpacks target/aar's AARs into classes and links all resources into R and app.ap_.
set -e
cd target
mkdir -p aar-x gen classes
S=; P=
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id /<item type="id" /g' {} +
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -S ../stubs/res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages "${P#:}" -F app.ap_
javac -nowarn -d classes $(find gen -name R.java)
