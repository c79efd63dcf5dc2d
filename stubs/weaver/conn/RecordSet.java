package weaver.conn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the host platform's RecordSet: JDBC against the database named by the system
 * property host.db.url (default an H2 file database ./hostdb), whose tables schema.sql creates on
 * first use. Values are bound as parameters; columns are read whatever their case.
 */
public class RecordSet {

	private static Log log = LogFactory.getLog(RecordSet.class);

	private static Set<String> created = new HashSet<String>();

	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	private int index = -1;

	public boolean executeQuery(String sql, Object... params) {
		return execute(sql, params);
	}

	public boolean executeUpdate(String sql, Object... params) {
		return execute(sql, params);
	}

	public boolean next() {
		return ++index < rows.size();
	}

	public String getString(String column) {
		return rows.get(index).get(column.toLowerCase(Locale.ROOT));
	}

	private boolean execute(String sql, Object... params) {
		rows.clear();
		index = -1;
		try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Map<String, String> row = new HashMap<String, String>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getString(i));
					}
					rows.add(row);
				}
			}
			return true;
		} catch (Exception e) {
			log.error(sql, e);
			return false;
		}
	}

	private static synchronized Connection connect() throws Exception {
		String url = System.getProperty("host.db.url", "jdbc:h2:./hostdb");
		Connection conn = DriverManager.getConnection(url, "sa", "");
		if (!created.contains(url)) {
			try (InputStream in = RecordSet.class.getResourceAsStream("schema.sql"); Statement st = conn.createStatement()) {
				for (String ddl : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
					if (!ddl.trim().isEmpty()) {
						st.execute(ddl);
					}
				}
			}
			created.add(url);
		}
		return conn;
	}
}
