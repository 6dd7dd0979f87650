/*
 * Stand-in for the store's backend: builds the resources package (templates, covers, backgrounds,
 * cliparts) at request time from the plain data files in data/resources: the SQLite database
 * Resources.db from schema.sql and the rows of rows.txt, the XML files of files/, and the solid
 * placeholder images that rows.txt lists. The zip holds them at its top level, as the app's
 * reader unpacks it into a folder and uses the database's folder as the root of the files.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ResourcesPackage {

    /** Built packages by version; the data of one version does not change while serving. */
    private static final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    private ResourcesPackage() {
    }

    /** The package version: the first column of the PublicationInfo row. */
    static String version(File dataDir) throws IOException {
        for (String[] row : BackendStandIn.rows(new File(dataDir, "resources/rows.txt"), "\\|")) {
            if (row[0].equals("PublicationInfo")) return row[1];
        }
        throw new IOException("rows.txt has no PublicationInfo row");
    }

    static byte[] build(File dataDir, String version) throws Exception {
        byte[] built = packages.get(version);
        if (built != null) return built;
        File resources = new File(dataDir, "resources");
        List<String[]> rows = BackendStandIn.rows(new File(resources, "rows.txt"), "\\|");
        Path database = Files.createTempFile("Resources", ".db");
        try {
            Files.delete(database);
            writeDatabase(database, new String(Files.readAllBytes(new File(resources, "schema.sql").toPath()), "UTF-8"), rows);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                add(zip, "Resources.db", Files.readAllBytes(database));
                Path files = new File(resources, "files").toPath();
                try (Stream<Path> walk = Files.walk(files)) {
                    for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                        add(zip, files.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
                    }
                }
                for (String[] row : rows) {
                    if (!row[0].equals("Image")) continue;
                    String[] size = row[3].split("x");
                    add(zip, row[1], BackendStandIn.placeholder(row[2], Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                            row[1].endsWith(".png") ? "png" : "jpg"));
                }
            }
            packages.put(version, bytes.toByteArray());
            return bytes.toByteArray();
        } finally {
            Files.deleteIfExists(database);
        }
    }

    /** Creates the tables and inserts every table row, its values as parameters. */
    private static void writeDatabase(Path database, String schema, List<String[]> rows) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database)) {
            try (Statement statement = connection.createStatement()) {
                for (String create : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (!create.isBlank()) statement.execute(create);
                }
            }
            for (String[] row : rows) {
                if (row[0].equals("Image")) continue;
                if (!row[0].matches("\\w+")) throw new IOException("Bad table name " + row[0]);
                String marks = String.join(",", java.util.Collections.nCopies(row.length - 1, "?"));
                try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + row[0] + " VALUES (" + marks + ")")) {
                    for (int i = 1; i < row.length; i++) insert.setString(i, row[i]);
                    insert.executeUpdate();
                }
            }
        }
    }

    private static void add(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
