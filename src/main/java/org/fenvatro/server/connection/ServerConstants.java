/*
 * String constants grouped into nested classes: command names in Cmd, tag names in Tag, attribute
 * keys in Attr and flag names in Flag. Each is a compile-time constant, so it is inlined into the
 * classes that use it, and changing one means recompiling those classes.
 */
package org.fenvatro.server.connection;

public class ServerConstants {
	/**
	 * Values are matched as written and follow two styles, underscored such as "get_user_logins"
	 * and run together such as "getscoresarounduser", so a new command must copy its value exactly
	 * rather than follow one pattern.
	 */
	public static class Cmd {
		public static final String CHECK_LOGIN = "checkLogin";
		public static final String LOGIN = "login";
		public static final String GET_USER_LOGINS = "get_user_logins";
		public static final String CHANGE_DATA = "change_data";
		public static final String GET_SCORES_AROUND_USER = "getscoresarounduser";
		public static final String GET_SCORES_BY_RANK = "getscoresbyrank";
		public static final String GET_USERSCORES = "getuserscores";
		public static final String ADD_SCORE = "addscore";
		public static final String INVITE_USER_TO_EVENT = "inviteuser";
		public static final String ADD_USER_TO_EVENT = "addusertoevent";
		public static final String ADD_USER_TO_GROUP = "addusertogroup";
		public static final String GET_GROUP_BY_TYPE = "getgroupbytype";
		public static final String GET_EVENT_BY_TYPE = "geteventbytype";
		public static final String CREATE = "create";
		public static final String UPDATE = "update";
		public static final String ACCEPT_POLICY = "acceptpolicy";
		public static final String ADD_NEWS = "addnews";
		public static final String GET_NEWS = "getnews";
		public static final String USER_EXISTS = "userexists";
		public static final String DISPLAYNAME_EXISTS = "displaynameexists";
		public static final String GET_USER_BY_TYPE = "getuserbytype";
		public static final String GET_FILE = "getfile";
		public static final String GET_DYNAMIC_IMAGES = "getdynamicimages";
		public static final String GET_HALLOFFAME_SCORE = "halloffamescore";
		public static final String GET_HALLOFFAME_MEDALS = "halloffamemedals";
		public static final String RETRIEVE_USERS = "retrieveusers";
		
		/**
		 * The first three values here use underscores, but GET_USER_MEDALS does not.
		 */
		public static final String GET_USER_HOF_AROUND = "get_user_hof_around";
		public static final String GET_USER_HOF_RANK = "get_user_hof_rank";
		public static final String GET_USER_HOF_SCORE = "get_user_hof_score";
		public static final String GET_USER_MEDALS = "usermedals";
		
		public static final String GET_DAILY = "getdaily";
		public static final String GET_CHAMPS = "getchamps";
		
		public static final String GET_RANK_BY_SCORE = "getrankbyscore";
		
		// adding data
		public static final String CREATE_DATA = "createdata";
		/**
		 * CREATE_DATA's value is a prefix of this one, so matching by startsWith would confuse the
		 * two.
		 */
		public static final String CREATE_UNIVERSALDATA = "createuniversaldata";
	}
	
	/**
	 * Tag values are upper case, unlike the command and attribute values.
	 */
	public static class Tag {
		public static final String DAILY_COMPETITION = "DAILY";
		public static final String COMP_BEST_THREE = "COMP_BEST_THREE";
		public static final String MODE = "MODE";
	}
	/**
	 * Keys are case sensitive and mixed in case, for example "eMail", "externalID" and "groupId"
	 * next to "eventid", so each must be used exactly as spelled.
	 */
	public static class Attr {
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String NAME = "name";
		public static final String RANK = "rank";
		public static final String SCORE = "score";
		public static final String SESSIONID = "sessionId";
		
		public static final String ID = "id";
		public static final String FILENAME = "filename";
		public static final String DISPLAYNAME = "displayname";
		public static final String TYPE = "type";
		public static final String TYPEVALUE = "typevalue";
		public static final String GROUPID = "groupId";
		public static final String EVENTID = "eventid";
		public static final String ACCEPTPOLICY = "acceptpolicy";
		public static final String EVENTNAME = "eventName";
		public static final String GROUPNAME = "groupName";
		public static final String ROLENAME = "roleName";
		public static final String EMAIL = "eMail";
		public static final String EXTERNALID = "externalID";
		public static final String MEDALNR = "medalnr";
		public static final String USERID = "userid";
		public static final String AMOUNT = "amount";
	}
	/**
	 * Flag values are upper-case strings like the tags.
	 */
	public static class Flag {
		public static final String AMOUNT_MODES = "AMOUNTNODES";
		public static final String AUTOCREATE_DAILY = "AUTOCREATE_DAILY";
	}
}
