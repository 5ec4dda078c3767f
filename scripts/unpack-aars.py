"""Unpacks the classes of each AAR (classes.jar and libs/*.jar) into a class folder: Maven puts no AAR on a class path."""
import io, os, sys, zipfile

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for aar in filter(None, (sys.argv[2] if len(sys.argv) > 2 else "").split(os.pathsep)):
    with zipfile.ZipFile(aar) as archive:
        for name in archive.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(archive.read(name))) as jar:
                    jar.extractall(out, [e for e in jar.namelist() if not e.endswith("MANIFEST.MF")])
