package weaver.servicefiles;

import weaver.conn.RecordSet;

/**
 * Stand-in for the host platform's workflow action registry: keeps each action in the table
 * actionsetting through RecordSet.
 */
public class ActionXML {

	/**
	 * The id under which key is registered, 0 when none.
	 */
	public int getActionDBid(String key) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select id from actionsetting where actionkey = ?", key);
		return rs.next() ? Integer.parseInt(rs.getString("id")) : 0;
	}

	public void writeToActionXMLAdd(String oldActionId, String name, String key, String className,
			String[] propFieldNameList, String[] propFieldValueList, String[] propIsDatasourceList, String javaCode) {
		new RecordSet().executeUpdate("insert into actionsetting(actionkey, actionname, classname) values(?,?,?)",
				key, name, className);
	}
}
