/*
 * Opens the app's SQLite database through ORMLite, creating the user-info table on first run and
 * upgrading it from SQL statements kept in an XML asset. onUpgrade walks one version step at a
 * time, and each step reads its statements from the asset and runs them in one transaction. If any
 * step fails, the table is dropped and recreated, which loses its rows. One helper is kept in a
 * static field once OpenHelperManager has produced it.
 */
package com.evtemex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtemex.im.TjUserInfoEntity;
import com.evtemex.utils.LogUtil;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * Raising this number makes onUpgrade run on existing installs, and the asset must then hold
     * an element for each new step.
     */
    private static final int DATABASE_VERSION = 2; // 当前数据库版本
    private static final String DATABASE_NAME = "ShoppingStreet.db"; // 数据库名称
    private static final String UPGRADE_SQL_FILE = "UpgradeSQL.xml"; // 数据库升级SQL脚本文件名称
    /**
     * With steps from version 1 to 2 this yields the element name From1To2.
     */
    private static final String UPGRADE_KEY_FORMAT = "From%1$dTo%2$d"; // 数据库升级SQL脚本文件中配置信息键值格式化字符串

    private Context context;
    private static DatabaseHelper instance = null;

    /**
     * Returns the cached helper once one exists, so the context of later calls is ignored.
     */
    public static DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createTables(connectionSource);
            LogUtil.logVerbose(TAG, "Create table");
        } catch (SQLException e) {
            LogUtil.logError(TAG, "Can't create database, " + e.getMessage());
            // A failed create is rethrown unchecked, so opening the database fails rather than
            // continuing without the table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * 升级数据库版本
     *
     * @param database 数据库连接
     * @param connectionSource 数据库连接源
     * @param oldVersion 原始版本号
     * @param newVersion 当前版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        LogUtil.logInfoToTlog(TAG, "开始升级数据库，从[" + oldVersion + "]至[" + newVersion + "]");
        boolean upgraded = false;
        // Steps are applied one version at a time: from 1 to 3 the keys are From1To2 then
        // From2To3, and oldVersion advances only after its step succeeds.
        int upgradeInterval = newVersion - oldVersion;
        for(int i=0; i<upgradeInterval; i++) {
            String upgradeSqlKey = String.format(UPGRADE_KEY_FORMAT, oldVersion, oldVersion + 1);

            upgraded = executeUpgradeSql(upgradeSqlKey, database);
            if (upgraded) {//只要有一个升级SQL不成功则直接丢弃数据库重新生成
                oldVersion++;
            }else {
                break;
            }
        }
        // upgraded holds the result of the last step tried, so a failed step, or an interval of
        // zero where no step runs, leads here; dropping and recreating the table discards its
        // stored rows.
        if (!upgraded) {//升级失败丢弃库重新创建
            try {
                dropTables(connectionSource);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Log.e(TAG, "升级数据库失败:" + e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 创建数据库表
     *
     * @param connectionSource 数据库连接源
     * @throws SQLException SQL异常
     */
    private void createTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, TjUserInfoEntity.class);
    }

    /**
     * 删除数据库表
     *
     * @param connectionSource 数据库连接源
     * @throws SQLException SQL异常
     */
    private void dropTables(ConnectionSource connectionSource) throws SQLException {
        // The true flag makes errors such as a missing table be ignored, so the drop goes through
        // even when the table does not exist.
        TableUtils.dropTable(connectionSource, TjUserInfoEntity.class, true);
    }

    /**
     * 执行数据库升级SQL脚本
     *
     * @param upgradeSqlKey 升级SQL脚本键值
     * @param database 数据库对象
     * @return 是否成功
     */
    private boolean executeUpgradeSql(String upgradeSqlKey, SQLiteDatabase database) {
        try {
            List<String> sqlList = new ArrayList<>();

            // 读取升级SQL脚本文件
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringComments(true);
            dbf.setIgnoringElementContentWhitespace(true);

            InputStream inputStream = context.getAssets().open(UPGRADE_SQL_FILE);
            DocumentBuilder db = dbf.newDocumentBuilder();

            Element docElement = db.parse(inputStream).getDocumentElement();
            docElement.normalize();

            // 读取指定的SQL脚本
            NodeList commandNodeList = docElement.getElementsByTagName(upgradeSqlKey);
            // A missing element for this step counts as failure, which sends onUpgrade down the
            // drop-and-recreate path.
            if (commandNodeList == null || commandNodeList.getLength() < 1) {
                return false;
            }

            // Only the first matching element is used; inside it only child elements named sql, in
            // any case, are read, and within each only CDATA sections supply statements.
            NodeList sqlNodeList = commandNodeList.item(0).getChildNodes();
            for(int i = 0; i < sqlNodeList.getLength(); i++) {
                Node sqlNode = sqlNodeList.item(i);
                if (sqlNode.getNodeType() != Node.ELEMENT_NODE
                        || !"sql".equalsIgnoreCase(sqlNode.getNodeName())) {
                    continue;
                }

                // 读取SQL脚本
                NodeList indexNodeList = sqlNode.getChildNodes();
                for(int j = 0; j < indexNodeList.getLength(); j++) {
                    Node indexNode = indexNodeList.item(j);
                    if(indexNode.getNodeType() != Node.CDATA_SECTION_NODE) {
                        continue;
                    }

                    // Tabs and newlines are deleted rather than turned into spaces, so a statement
                    // split across lines needs explicit spaces; blank sections are skipped.
                    String sql = indexNode.getNodeValue().replaceAll("\t", "").replaceAll("\n", "").trim();
                    if(sql == null || sql.length() <= 0) {
                        continue;
                    }

                    sqlList.add(sql);
                }
            }

            if(sqlList.isEmpty()) {
                return false;
            }

            // 执行SQL脚本
            database.beginTransaction();
            try {
                for(String sql : sqlList) {
                    database.execSQL(sql);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            return true;
        } catch(Exception ex) {
            LogUtil.logError(TAG, "升级数据库失败！upgradeSqlKey：" + upgradeSqlKey + ",  " + ex.getMessage());
        }

        return false;
    }

    public DaoSession getDaoSession() {
        return DaoSession.getInstance();
    }
}
