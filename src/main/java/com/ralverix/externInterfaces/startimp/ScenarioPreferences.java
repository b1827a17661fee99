/*
 * Keeps the user's scenario names and two saved list positions in one private SharedPreferences
 * file named after this class. The names are kept as two delimited strings, one Chinese and one
 * English, and the current locale decides which one addScenario and getScenarioList read and
 * write. init must run first: it stores the context that the locale check reads and seeds both
 * strings with 21 default scenarios. Positions are saved only when non-negative and are read back
 * with 0 as the default.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScenarioPreferences {
	
	/**
	 * Created eagerly, so every getInstance caller shares this object and the context it holds.
	 */
	private static ScenarioPreferences INSTANCE = new ScenarioPreferences();

    private static final String PREFS_NAME = ScenarioPreferences.class.getName();

    /**
     * Set only by init; isChinese reads it, so calling addScenario or getScenarioList before init
     * throws a NullPointerException.
     */
    private Context context;
    
    public static ScenarioPreferences getInstance() {
        return INSTANCE;
    }
    
    /**
     * True when the locale's language code ends with "zh", as the plain code "zh" does; this picks
     * the Chinese key, and any other language picks the English one.
     */
    private boolean isChinese(){
    	Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        boolean is = false;
        Locale locale = config.locale;
        String language = locale.getLanguage();
    	if(language.endsWith("zh")){
    		is = true;
    	} 
    	return is;
    }
    
    public void init(Context ctx){
    	context = ctx;
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	String scenarioArrayString = prefs.getString("scenarioArrayString", "");
    	// The list is rewritten when it is missing, empty, or lacks the last Chinese default. A
    	// stored list that still holds that entry, including names appended after it, is left
    	// untouched.
    	if(null == scenarioArrayString || scenarioArrayString.equals("") || !scenarioArrayString.contains("办公楼（室内）")){
    		SharedPreferences.Editor editor = prefs.edit();
    		// Each entry, the last one included, is followed by the separator, so the string ends
    		// with one; split later drops that trailing empty piece.
    		editor.putString("scenarioArrayString", "郊区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"郊区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"风景区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"风景区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶火车（普客）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶火车（动车D）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶火车（高铁G）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶汽车（国道）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶汽车（高速）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶汽车（市区）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"大专院校（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"大专院校（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"交通枢纽（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"交通枢纽（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"行驶地铁##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"居民区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"居民区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"商业区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"商业区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"办公楼（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##"+
	    				"办公楼（室内）"+"##RobinLovesShanghaiButDontLikeTheFoodHere##");
    		// commit blocks until the write finishes, unlike the apply calls used elsewhere in
    		// this class.
    		editor.commit();
    		
    		// The English list is checked only inside this branch, so it is seeded only when the
    		// Chinese list has just been rewritten.
    		String scenarioArrayStringen = prefs.getString("scenarioArrayStringen", "");
        	if(null == scenarioArrayStringen || scenarioArrayStringen.equals("") || !scenarioArrayStringen.contains("Suburb(Outdoor)")){
        		SharedPreferences.Editor editoren = prefs.edit();
        		editoren.putString("scenarioArrayStringen", "Suburb(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Suburb(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Scenic Spot(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Scenic Spot(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Train(Traditional)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Train(High-Speed-D)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Train(High-Speed-G)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Car(The National Road)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Car(High Speed)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Car(Downtown)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Universities and Colleges(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Universities and Colleges(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Transportation Junction(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Transportation Junction(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Running Subway"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Residential Area(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Residential Area(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Business District(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Business District(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Office Building(Outdoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##"+
        				"Office Building(Indoor)"+"##RobinLovesShanghaiButDontLikeTheFoodHere##");
        		editoren.commit();
            }
    	}
    }
    
    /**
     * Each non-negative position is written with its own apply. A negative argument leaves that
     * stored value unchanged, so -1 can be passed to update just the other one.
     */
    public void saveClassPositions(Context ctx, int position1, int position2){
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if(position1 >= 0){
        	prefs.edit().putInt("firstClassPositionForCUCC", position1).apply();
        }
        if(position2 >= 0){
        	prefs.edit().putInt("secondClassPositionForCUCC", position2).apply();
        }
    }

    public void addScenario(Context ctx, String name){
    	if(null == name || name.equals("")){
    		return;
    	}
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        
        String scenarioArrayString = "";
        if(isChinese()){
        	scenarioArrayString = prefs.getString("scenarioArrayString", "");
        }else{
        	scenarioArrayString = prefs.getString("scenarioArrayStringen", "");
        }
        // The name is matched exactly, with case, against every stored name; a duplicate returns
        // without writing, and empty pieces from doubled separators are skipped.
        String[] scenarios = scenarioArrayString.split("##RobinLovesShanghaiButDontLikeTheFoodHere##");
        for(int i = 0; i < scenarios.length; i++){
        	String temp = scenarios[i];
        	if(null == temp || temp.equals("")){
        		continue;
        	}else{
        		if(temp.equals(name)){
        			return;
        		}
        	}
        }
        
        // The stored string already ends with the separator, so appending doubles it:
        // "A"+sep+sep+"B" splits into A, an empty piece and B, and the empty piece is skipped on
        // read. On an empty store the result splits into an empty piece and the name.
        scenarioArrayString += "##RobinLovesShanghaiButDontLikeTheFoodHere##" + name;
        SharedPreferences.Editor editor = prefs.edit();
        if(isChinese()){
        	editor.putString("scenarioArrayString", scenarioArrayString);
        }else{
        	editor.putString("scenarioArrayStringen", scenarioArrayString);
        }
        // apply queues the disk write but updates the in-memory value at once, so a following
        // getScenarioList sees the new name.
        editor.apply();
        
    }
    
    /**
     * Returns the names of the locale's list in reverse stored order, so a name added by
     * addScenario comes first. For stored A, B and C the result is C, B, A, with empty pieces
     * dropped.
     */
    public List<String> getScenarioList(Context ctx){
    	List<String> list = new ArrayList<String>();
    	boolean isChinese = isChinese();
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String scenarioArrayString = "";
        if(isChinese()){
        	scenarioArrayString = prefs.getString("scenarioArrayString", "");
        }else{
        	scenarioArrayString = prefs.getString("scenarioArrayStringen", "");
        }
        String[] scenarios = scenarioArrayString.split("##RobinLovesShanghaiButDontLikeTheFoodHere##");
        for(int i = scenarios.length - 1; i >= 0; i--){
        	String temp = scenarios[i];
        	if(null == temp || temp.equals("")){
        		continue;
        	}else{
        		list.add(temp);
        	}
        }

        return list;
    }
    
    /**
     * A missing key returns 0 and also stores 0, so later reads find a saved value.
     */
    public int getFirstClassPosition(Context ctx){
    	int position = 0;
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	int firstPosition = prefs.getInt("firstClassPositionForCUCC", -1);
    	if(firstPosition == -1){
    		prefs.edit().putInt("firstClassPositionForCUCC", 0).apply();
    	}else{
    		position = firstPosition;
    	}
    	return position;
    }
    
    /**
     * Same as getFirstClassPosition for the second key: a missing value means 0, which is then
     * stored.
     */
    public int getSecondClassPosition(Context ctx){
    	int position = 0;
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	int secondPosition = prefs.getInt("secondClassPositionForCUCC", -1);
    	if(secondPosition == -1){
    		prefs.edit().putInt("secondClassPositionForCUCC", 0).apply();
    	}else{
    		position = secondPosition;
    	}
    	return position;
    }

}
