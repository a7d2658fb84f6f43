/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibLoader), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api).
 */
package net.percederberg.mibble;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.percederberg.mibble.snmp.SnmpAccess;
import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.type.ObjectIdentifierType;
import net.percederberg.mibble.value.ObjectIdentifierValue;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.AccessAll;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiType;
import org.jsmiparser.smi.SmiVariable;
import org.jsmiparser.util.problem.AbstractProblemEventHandler;
import org.jsmiparser.util.problem.ProblemEvent;
import org.jsmiparser.util.problem.annotations.ProblemSeverity;

/**
 * Loads MIB files. The modules a loaded file imports are looked up among the files of the
 * directories given with addDir (and the directory of the file) and loaded with it; all loaded
 * modules are parsed together, so that the references between them resolve.
 */
public class MibLoader {

    private static final Pattern MODULE = Pattern.compile("([A-Za-z][A-Za-z0-9-]*)\\s+DEFINITIONS\\s*(?:[A-Z ]*TAGS\\s*)?::=\\s*BEGIN");
    private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b(.*?);", Pattern.DOTALL);
    private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([A-Za-z][A-Za-z0-9-]*)");
    private static final Pattern PLACE = Pattern.compile("(file:\\S*?):(\\d+):(\\d+):");
    private static final Pattern UNIVERSAL = Pattern.compile("\\[UNIVERSAL\\s+\\d+\\]\\s*IMPLICIT\\s+");
    private static final Pattern COMMENT = Pattern.compile("--.*?(--|$)", Pattern.MULTILINE);

    private final List<File> dirs = new ArrayList<File>();
    private final List<File> files = new ArrayList<File>();
    /** Module names of the files of the directories. */
    private final Map<File, List<String>> fileModules = new HashMap<File, List<String>>();
    private Map<String, Mib> mibs = new LinkedHashMap<String, Mib>();

    public MibLoader() {
    }

    /**
     * Adds a directory to look up imported MIB modules in.
     */
    public void addDir(File dir) {
        if (dir != null && !dirs.contains(dir)) {
            dirs.add(dir);
        }
    }

    /**
     * Loads a MIB file, with the modules it imports.
     *
     * @param file the MIB file
     * @return the (first) module of the file
     * @throws IOException if the file can not be read
     * @throws MibLoaderException if the file has errors; it is then not loaded
     */
    public Mib load(File file) throws IOException, MibLoaderException {
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("File not found or not readable: " + file);
        }
        List<String> names = getModuleNames(file);
        if (names.isEmpty()) {
            MibLoaderLog log = new MibLoaderLog();
            log.add(new MibLoaderLog.LogEntry(file, -1, "no MIB module (DEFINITIONS ::= BEGIN) found"));
            throw new MibLoaderException(log);
        }
        files.add(file);
        MibLoaderLog log = new MibLoaderLog();
        Map<String, Mib> parsed = parse(log, file);
        if (log.count() > 0) {
            files.remove(file);
            throw new MibLoaderException(log);
        }
        mibs = parsed;
        return mibs.get(names.get(0));
    }

    /**
     * @return all loaded MIB modules, the imported ones included
     */
    public Mib[] getAllMibs() {
        return mibs.values().toArray(new Mib[mibs.size()]);
    }

    // ------------------------------------------------------------------------------------
    // parsing

    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private List<String> getModuleNames(File file) throws IOException {
        List<String> names = fileModules.get(file);
        if (names == null) {
            names = new ArrayList<String>();
            Matcher m = MODULE.matcher(COMMENT.matcher(readText(file)).replaceAll(""));
            while (m.find()) {
                names.add(m.group(1));
            }
            fileModules.put(file, names);
        }
        return names;
    }

    private static Set<String> getImportedModules(File file) throws IOException {
        Set<String> rc = new LinkedHashSet<String>();
        Matcher imports = IMPORTS.matcher(COMMENT.matcher(readText(file)).replaceAll(""));
        while (imports.find()) {
            Matcher from = FROM.matcher(imports.group(1));
            while (from.find()) {
                rc.add(from.group(1));
            }
        }
        return rc;
    }

    /**
     * Finds the file defining a module among the files of the directories.
     */
    private File findModuleFile(String module, List<File> searchDirs) throws IOException {
        for (File dir : searchDirs) {
            File[] list = dir.listFiles();
            if (list == null) {
                continue;
            }
            for (File f : list) {
                if (f.isFile() && getModuleNames(f).contains(module)) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The loaded files and, transitively, the files of the modules they import.
     */
    private List<File> collectInputs(File loaded) throws IOException {
        List<File> searchDirs = new ArrayList<File>(dirs);
        if (loaded.getParentFile() != null && !searchDirs.contains(loaded.getParentFile())) {
            searchDirs.add(loaded.getParentFile());
        }
        Set<String> known = new LinkedHashSet<String>();
        List<File> inputs = new ArrayList<File>(files);
        for (File f : inputs) {
            known.addAll(getModuleNames(f));
        }
        for (int i = 0; i < inputs.size(); i++) {
            for (String module : getImportedModules(inputs.get(i))) {
                if (!known.contains(module)) {
                    File f = findModuleFile(module, searchDirs);
                    if (f != null && !inputs.contains(f)) {
                        inputs.add(f);
                        known.addAll(getModuleNames(f));
                    }
                }
            }
        }
        return inputs;
    }

    /**
     * Collects the problems the parser reports; errors in the file being loaded go to the log.
     */
    private static class ProblemCollector extends AbstractProblemEventHandler {
        private final File file;
        private final MibLoaderLog log;

        ProblemCollector(File file, MibLoaderLog log) {
            this.file = file;
            this.log = log;
        }

        public void handle(ProblemEvent event) {
            super.handle(event);
            ProblemSeverity severity = event.getSeverity();
            if (severity != ProblemSeverity.ERROR && severity != ProblemSeverity.FATAL) {
                return;
            }
            // The message names the place of the problem as "<url>:<line>:<column>:".
            String message = event.getLocalizedMessage();
            Matcher place = PLACE.matcher(message == null ? "" : message);
            if (!place.find()) {
                log.add(new MibLoaderLog.LogEntry(file, -1, message));
            } else if (place.group(1).endsWith("/" + file.getName())) {
                log.add(new MibLoaderLog.LogEntry(file, Integer.parseInt(place.group(2)), message));
            }
        }
    }

    /**
     * The file, or a copy of it (same name, in a temporary folder) without the UNIVERSAL tags
     * that jsmiparser does not parse, which the standard SNMPv2-SMI gives Integer32.
     */
    private static File parsable(File file) throws IOException {
        String text = readText(file);
        if (!UNIVERSAL.matcher(text).find()) {
            return file;
        }
        File dir = Files.createTempDirectory("mib").toFile();
        dir.deleteOnExit();
        File copy = new File(dir, file.getName());
        copy.deleteOnExit();
        // the line breaks of a tag stay, so that the lines keep their numbers
        Matcher m = UNIVERSAL.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, m.group().replaceAll("[^\\n]", ""));
        }
        m.appendTail(sb);
        Files.write(copy.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return copy;
    }

    private Map<String, Mib> parse(MibLoaderLog log, File loaded) throws IOException {
        List<URL> urls = new ArrayList<URL>();
        for (File f : collectInputs(loaded)) {
            urls.add(parsable(f).toURI().toURL());
        }
        SmiMib smiMib;
        try {
            SmiDefaultParser parser = new SmiDefaultParser(new ProblemCollector(loaded, log));
            parser.getFileParserPhase().setInputUrls(urls);
            parser.setFailOnError(false);
            smiMib = parser.parse();
        } catch (RuntimeException e) {
            log.add(new MibLoaderLog.LogEntry(loaded, -1, String.valueOf(e.getMessage())));
            return mibs;
        }
        return build(smiMib);
    }

    // ------------------------------------------------------------------------------------
    // conversion

    private Map<String, Mib> build(SmiMib smiMib) {
        Map<String, Mib> rc = new LinkedHashMap<String, Mib>();
        Map<SmiOidValue, MibValueSymbol> values = new HashMap<SmiOidValue, MibValueSymbol>();
        Map<String, MibTypeSymbol> types = new HashMap<String, MibTypeSymbol>();
        // types first, so that the syntaxes can refer to them
        for (SmiModule module : smiMib.getModules()) {
            Mib mib = new Mib(module.getId());
            rc.put(module.getId(), mib);
            for (SmiType type : module.getTypes()) {
                if (type.getId() != null) {
                    MibTypeSymbol symbol = new MibTypeSymbol(type.getId());
                    types.put(type.getId(), symbol);
                }
            }
        }
        for (SmiModule module : smiMib.getModules()) {
            Mib mib = rc.get(module.getId());
            for (SmiSymbol symbol : module.getSymbols()) {
                if (symbol instanceof SmiOidValue) {
                    SmiOidValue oidValue = (SmiOidValue) symbol;
                    if (oidValue.getNode() == null) {
                        continue;   // the OID could not be resolved
                    }
                    MibValueSymbol valueSymbol = toValueSymbol(oidValue, types);
                    values.put(oidValue, valueSymbol);
                    mib.symbols.add(valueSymbol);
                } else if (symbol instanceof SmiType && symbol.getId() != null) {
                    mib.symbols.add(types.get(symbol.getId()));
                }
            }
        }
        // children: the symbols whose OIDs are directly below
        for (Map.Entry<SmiOidValue, MibValueSymbol> e : values.entrySet()) {
            List<SmiOidNode> childNodes = new ArrayList<SmiOidNode>(e.getKey().getNode().getChildren());
            Collections.sort(childNodes, new Comparator<SmiOidNode>() {
                public int compare(SmiOidNode a, SmiOidNode b) {
                    return Integer.compare(a.getValue(), b.getValue());
                }
            });
            for (SmiOidNode child : childNodes) {
                for (SmiOidValue childValue : child.getValues()) {
                    MibValueSymbol childSymbol = values.get(childValue);
                    if (childSymbol != null) {
                        e.getValue().children.add(childSymbol);
                        break;
                    }
                }
            }
        }
        return rc;
    }

    private MibValueSymbol toValueSymbol(SmiOidValue oidValue, Map<String, MibTypeSymbol> types) {
        int kind = MibValueSymbol.OTHER;
        MibType type;
        if (oidValue instanceof SmiObjectType) {
            SmiObjectType objectType = (SmiObjectType) oidValue;
            if (objectType instanceof SmiTable) {
                kind = MibValueSymbol.TABLE;
            } else if (objectType instanceof SmiRow) {
                kind = MibValueSymbol.ROW;
            } else if (objectType instanceof SmiVariable) {
                kind = ((SmiVariable) objectType).isScalar() ? MibValueSymbol.SCALAR : MibValueSymbol.COLUMN;
            }
            type = new SnmpObjectType(toSyntax(objectType, types), toAccess(objectType.getAccessAll()));
        } else {
            type = new ObjectIdentifierType();
        }
        return new MibValueSymbol(oidValue.getId(), type, new ObjectIdentifierValue(oidValue.getOidStr()), kind);
    }

    /**
     * The syntax: the base ASN.1 type by name, with the defined type it was given by (e.g. a
     * textual convention or Gauge32) as reference symbol.
     */
    private MibType toSyntax(SmiObjectType objectType, Map<String, MibTypeSymbol> types) {
        if (objectType instanceof SmiTable) {
            return new SyntaxType("SEQUENCE OF", null);
        }
        if (objectType instanceof SmiRow) {
            return new SyntaxType("SEQUENCE", null);
        }
        SmiType type = objectType.getType();
        if (type == null) {
            return new SyntaxType("", null);
        }
        SmiType named = type;
        while (named != null && named.getId() == null) {
            named = named.getBaseType();
        }
        String baseName = baseName(type.getPrimitiveType());
        MibTypeSymbol reference = null;
        if (named != null && !named.getId().equals(baseName)) {
            reference = types.get(named.getId());
            if (reference == null) {
                reference = new MibTypeSymbol(named.getId());
            }
        }
        return new SyntaxType(baseName, reference);
    }

    private static String baseName(SmiPrimitiveType primitive) {
        if (primitive == null) {
            return "";
        }
        if (primitive == SmiPrimitiveType.OCTET_STRING || primitive == SmiPrimitiveType.IP_ADDRESS
                || primitive == SmiPrimitiveType.OPAQUE) {
            return "OCTET STRING";
        }
        if (primitive == SmiPrimitiveType.OBJECT_IDENTIFIER) {
            return "OBJECT IDENTIFIER";
        }
        if (primitive == SmiPrimitiveType.BITS) {
            return "BITS";
        }
        return "INTEGER";
    }

    private static SnmpAccess toAccess(AccessAll access) {
        if (access == null) {
            return null;
        }
        switch (access) {
        case READ_ONLY:
            return SnmpAccess.READ_ONLY;
        case READ_WRITE:
            return SnmpAccess.READ_WRITE;
        case WRITE_ONLY:
            return SnmpAccess.WRITE_ONLY;
        case NOT_ACCESSIBLE:
            return SnmpAccess.NOT_ACCESSIBLE;
        case ACCESSIBLE_FOR_NOTIFY:
            return SnmpAccess.ACCESSIBLE_FOR_NOTIFY;
        case READ_CREATE:
            return SnmpAccess.READ_CREATE;
        default:
            return SnmpAccess.NOT_IMPLEMENTED;
        }
    }

    /**
     * The type of a SYNTAX clause.
     */
    private static class SyntaxType extends MibType {
        SyntaxType(String name, MibTypeSymbol reference) {
            super(name, reference);
        }
    }
}
