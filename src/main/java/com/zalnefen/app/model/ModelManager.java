/*
 * Keeps a registry of configurable models and a stack of live model instances. initModels fills
 * the registry from the parsed model settings and applies the active set saved in shared
 * preferences. getModel builds a fresh instance of an active entry by reflection. The push methods
 * put an instance on top of the stack after pausing the previous top, pop stops a recorded model
 * and resumes whichever one is then on top, and resume, pause and stop walk the whole stack. The
 * do* helpers configure particular model classes loaded by name and then push them.
 */
package com.zalnefen.app.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    @SuppressWarnings("unused")
	private static final String TAG = ModelManager.class.getSimpleName();
    
    /**
     * Lazily created singleton; both getInstance and initModels may assign it.
     */
    private static ModelManager instance = null;
    
    /**
     * Preference key of the flag that stays true until the first initModels has saved the active
     * set.
     */
    private static final String RUN_FIRST_TIME = "runfirsttime";
    /**
     * Preference key holding the comma-separated class paths of active models, in the form built
     * by updateActiveModelsRecord.
     */
    public static final String MODEL_ACTIVE_IDS_STRING = "active_model";
    
    /**
     * Registry of parsed settings keyed by class path, not by mId, so every modelId passed to the
     * lookups here is a class path. It is static, so all ModelManager objects share it.
     */
    private static Map<String, ModelSettingParserObject> mModelInforRecorder = new HashMap<String, ModelSettingParserObject>();
    /**
     * Live instances under the same keys, also static and shared; the push and pop methods add or
     * remove an id here and in mModelOrderRecorder together.
     */
    private static Map<String, BaseModel> mModelRecorder = new HashMap<String, BaseModel>();
    /**
     * Stack order of live ids: index 0 was pushed first, and the last element is the top that push
     * pauses and pop resumes. Unlike the two maps, this list belongs to the instance.
     */
    private List<String> mModelOrderRecorder = new ArrayList<String>();
    
    /**
     * The second null check inside the class lock stops two racing threads from each creating an
     * instance.
     */
    public static ModelManager getInstance() {
        if (instance == null) {
            synchronized (ModelManager.class) {
                if (instance == null) {
                    instance = new ModelManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Must run before any lookup. It clears the registry and the live stack, reloads the settings,
     * then settles each isActive flag. On the first run the XML defaults are kept and saved. On
     * later runs a non-empty saved list overrides them: a saved "a.B,c.D" leaves only those two
     * entries active, while an empty saved string leaves the XML defaults as they are.
     */
    public void initModels(Application application) {
        // If no singleton exists yet, this object becomes it; the static maps are shared either
        // way.
        if (instance == null) {
            instance = this;
        }
        instance = getInstance();
        mModelInforRecorder.clear();
        mModelRecorder.clear();
        mModelOrderRecorder.clear();
        mModelInforRecorder = ModelSettingParser.doParser(application.getApplicationContext());
        
        SharedPreferences shaPre = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        boolean runFirstTime = shaPre.getBoolean(RUN_FIRST_TIME, true);
        if (runFirstTime) {
            // Saves the XML defaults as the active list, then clears the first-run flag so later
            // starts take the else branch.
            final String stringToSave = updateActiveModelsRecord();
            shaPre.edit().putString(MODEL_ACTIVE_IDS_STRING, stringToSave).commit();
            shaPre.edit().putBoolean(RUN_FIRST_TIME, false).commit();
        } else {
            String activeModelIdStringContents = shaPre.getString(MODEL_ACTIVE_IDS_STRING, "");
            if (!TextUtils.isEmpty(activeModelIdStringContents)) {
                // Every entry is switched off first, so only ids named in the saved list end up
                // active.
                for (Map.Entry<String, ModelSettingParserObject> entry : mModelInforRecorder.entrySet()) {
                    ModelSettingParserObject tempModel = entry.getValue();
                    if (tempModel != null) {
                        tempModel.isActive = false;
                    }
                }
                String[] activeModelsId = activeModelIdStringContents.split(",");
                for (int index = 0; index < activeModelsId.length; index++) {
                    // A saved id that is no longer in the settings file finds no entry and is
                    // skipped.
                    ModelSettingParserObject model = getModelInfo(activeModelsId[index]);
                    if (model != null) {
                        model.isActive = true;
                    }
                }
            }
        }
        LogUtils.d(LogUtils.FROM_XQ, TAG, "modelMananger初始化成功");
    }
    
    /**
     * Joins the class paths of all active entries with commas, in HashMap iteration order and with
     * no trailing comma: active A and C give "A,C", and no active entries give an empty string. It
     * does not write the preference itself.
     */
    public String updateActiveModelsRecord () {
        StringBuffer activeModelsIdString = new StringBuffer();
        for (Map.Entry<String, ModelSettingParserObject> entry : mModelInforRecorder.entrySet()) {
            ModelSettingParserObject tempModel = entry.getValue();
            if (tempModel.isActive) {
                if (activeModelsIdString.length() > 0) {
                    activeModelsIdString.append(",");
                }
                activeModelsIdString.append(tempModel.mClassPath);
            }
        }
        return activeModelsIdString.toString();
    }
    
    public ModelSettingParserObject getModelInfo(String modelId) {
        return mModelInforRecorder.get(modelId);
    }
    
    public BaseModel getRecordedModel(String modelId){
        return mModelRecorder.get(modelId);
    }
    
    /**
     * Bottom of the stack, the first model pushed; null when the stack is empty.
     */
    public BaseModel getFirstRecordedModel() {
    	if (!mModelOrderRecorder.isEmpty()) {
    		return getRecordedModel(mModelOrderRecorder.get(0));
    	}
    	return null;
    }
    
    /**
     * Top of the stack; push uses it to choose the model to pause, and pop to choose the one to
     * resume.
     */
    public BaseModel getLastRecordedModel() {
        if (!mModelOrderRecorder.isEmpty()) {
        	return getRecordedModel(mModelOrderRecorder.get(mModelOrderRecorder.size() - 1));
        }
        return null;
    }
    
    /**
     * Index 0 is the bottom; an index outside 0..size-1 gives null instead of throwing.
     */
    public BaseModel getSpecificRecordedModel(int index) {
    	if (!mModelOrderRecorder.isEmpty()) {
    		if (index >= 0 && index < mModelOrderRecorder.size()) {
    			return getRecordedModel(mModelOrderRecorder.get(index));
    		}
    	}
    	return null;
    }
    
    /**
     * Creates a new instance through the no-argument constructor on every call and does not record
     * it. Returns null for an unknown or inactive id, or when reflection fails, in which case the
     * failure is printed. The cast is unchecked, so a wrong T surfaces as a ClassCastException
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseModel> T getModel(String modelId) {
        ModelSettingParserObject model = getModelInfo(modelId);
        if (model != null && model.isActive) {
            Class<?> modelClass = null;
            Object object = null;
            try {
                modelClass = Class.forName(model.mClassPath);
                object = modelClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (object != null) {
                return (T)object;
            }
        }
        return null;
    }
    
    /**
     * Returns the map itself, so any change the caller makes affects this manager.
     */
    public Map<String, ModelSettingParserObject> getModelInfoMap() {
        return mModelInforRecorder;
    }
    
    public int getModelTotalCount() {
        return mModelInforRecorder.size();
    }
    
    public Map<String, BaseModel> getRecordedModelMap() {
        return mModelRecorder;
    }
    
    public int getRecordedModelCount() {
        return mModelRecorder.size();
    }
    
    /**
     * Resumes every live model from bottom to top.
     */
    public void resume(Context context) {
        int size = mModelOrderRecorder.size();
        for (int index = 0; index < size; index++) {
        	String modelId = mModelOrderRecorder.get(index);
            BaseModel model = mModelRecorder.get(modelId);
            if (model != null) {
                model.resume(context);
            }
        }
    }
    
    /**
     * Pauses from the top down, in the reverse order of resume.
     */
    public void pause(Context context) {
    	for (int index = mModelOrderRecorder.size() - 1; index >= 0; index--) {
    		String modelId = mModelOrderRecorder.get(index);
    		BaseModel model = mModelRecorder.get(modelId);
            if (model != null) {
                model.pause(context);
            }
        }
    }
    
    /**
     * Stops and removes each live model, top first. Walking backwards means removing the current
     * id never shifts the entries still to be visited; remove(modelId) removes by value.
     */
    public void stop(Context context) {
    	for (int index = mModelOrderRecorder.size() - 1; index >= 0; index--) {
    		String modelId = mModelOrderRecorder.get(index);
    		BaseModel model = mModelRecorder.get(modelId);
            if (model != null) {
            	model.stop(context);
            	mModelRecorder.remove(modelId);
            	mModelOrderRecorder.remove(modelId);
            }
        }
    }
    
    /**
     * 只执行数据的清除工作
     */
    public void stop2(Context context) {
    	// Uses the same backward walk as stop, but never calls a model's stop callback.
    	for (int index = mModelOrderRecorder.size() - 1; index >= 0; index--) {
    		String modelId = mModelOrderRecorder.get(index);
        	BaseModel model = mModelRecorder.get(modelId);
            if (model != null) {
            	mModelRecorder.remove(modelId);
            	mModelOrderRecorder.remove(modelId);
            }
        }
    }
    
    /**
     * If the id is already recorded, returns the existing instance unchanged, with no init or
     * start and no move to the top. Otherwise it builds the model with getModel, pauses the
     * current top, records the new model as the top, then calls init and start. Returns null when
     * getModel does.
     */
    public synchronized <T extends BaseModel> T push(Context context, String modelId) {
        BaseModel model = null;
        if (!mModelRecorder.containsKey(modelId)) {
            model = getModel(modelId);
            if (model != null) {
                // The old top must be paused before the new model is added; after the add,
                // getLastRecordedModel would return the new one.
                if (!mModelRecorder.isEmpty()) {
                    BaseModel lastRecorderdModel = getLastRecordedModel();
                    if (lastRecorderdModel != null) {
                        lastRecorderdModel.pause(context);
                    }
                }
                mModelRecorder.put(modelId, model);
                mModelOrderRecorder.add(modelId);
                model.init(context, modelId);
                model.start(context);
            }
        } else {
        	model = getRecordedModel(modelId);
        }
        return (T)model;
    }
    
    /**
     * Pushes a caller-built instance keyed by its runtime class name, which matches the registry's
     * class-path keys. This path skips getModel, so the entry need not be active. If that class is
     * already recorded, the given object is dropped and the recorded one is returned. A null
     * object only prints a stack trace and returns null.
     */
    public synchronized <T extends BaseModel> T push(Context context, T object) {
        T toReturn = object;
    	if (object != null) {
            String modelId = object.getClass().getName();
            if (!mModelRecorder.containsKey(modelId)) {
                if (!mModelRecorder.isEmpty()) {
                    BaseModel lastRecorderdModel = getLastRecordedModel();
                    if (lastRecorderdModel != null) {
                        lastRecorderdModel.pause(context);
                    }
                }
                mModelRecorder.put(modelId, object);
                mModelOrderRecorder.add(modelId);
                object.init(context, modelId);
                object.start(context);
            } else {
            	toReturn = (T) getRecordedModel(modelId);
            }
        } else {
            try {
                throw new Exception("model is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }
    
    /**
     * Works like push(Context, String) but stops after init, so the caller must start the model.
     */
    public synchronized <T extends BaseModel> T pushWithoutStart(Context context, String modelId) {
        BaseModel model = null;
        if (!mModelRecorder.containsKey(modelId)) {
        	model = getModel(modelId);
        	if (model != null) {
        		if (!mModelRecorder.isEmpty()) {
                    BaseModel lastRecorderdModel = getLastRecordedModel();
                    if (lastRecorderdModel != null) {
                        lastRecorderdModel.pause(context);
                    }
                }
        		mModelRecorder.put(modelId, model);
        		mModelOrderRecorder.add(modelId);
                model.init(context, modelId);
        	}
        } else {
        	model = getRecordedModel(modelId);
        }
        return (T)model;
    }
    
    /**
     * Works like push(Context, T) but stops after init.
     */
    public synchronized <T extends BaseModel> T pushWithoutStart(Context context, T object) {
        T toReturn = object;
    	if (object != null) {
            String modelId = object.getClass().getName();
            if (!mModelRecorder.containsKey(modelId)) {
                if (!mModelRecorder.isEmpty()) {
                    BaseModel lastRecorderdModel = getLastRecordedModel();
                    if (lastRecorderdModel != null) {
                        lastRecorderdModel.pause(context);
                    }
                }
                mModelRecorder.put(modelId, object);
                mModelOrderRecorder.add(modelId);
                object.init(context, modelId);
            } else {
            	toReturn = (T) getRecordedModel(modelId);
            }
        } else {
            try {
                throw new Exception("model is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }
    
    /**
     * Stops and removes the named model wherever it sits in the stack, then resumes whichever
     * model is now last; an unknown id does nothing.
     */
    public synchronized void pop(Context context, String modelId) {
        BaseModel model = getRecordedModel(modelId);
        if (model != null) {
            model.stop(context);
            mModelRecorder.remove(modelId);
            mModelOrderRecorder.remove(modelId);
        	if (!mModelRecorder.isEmpty()) {
                BaseModel lastRecordedModel = getLastRecordedModel();
                if (lastRecordedModel != null) {
                    lastRecordedModel.resume(context);
                }
            }
        }
    }
    
    /**
     * 只做数据清理的工作。
     */
    public synchronized void pop2(Context context, String modelId) {
    	// Works like pop but never calls stop on the removed model; the new top is still resumed.
    	BaseModel model = getRecordedModel(modelId);
        if (model != null) {
            mModelRecorder.remove(modelId);
            mModelOrderRecorder.remove(modelId);
            if (!mModelRecorder.isEmpty()) {
                BaseModel lastRecordedModel = getLastRecordedModel();
                if (lastRecordedModel != null) {
                    lastRecordedModel.resume(context);
                }
            }
        }
    }
    
    /**
     * The class is loaded by name, so there is no compile-time reference to it. The provider and
     * search centre are set first; startWithSurroundCenter already starts the model, so it is pushed
     * without a second start (which would push a second screen). Any reflection
     * failure is only printed, and nothing is pushed.
     */
    public void doSurroundSearch (Context context, MapViewProvider provider, String keyword, double lon, double lat) {
		try {
			Class<?> surroundModelClass = Class.forName("com.veldavel.app.model.surround.SurroundModel");
			BaseModel surroundModel = (BaseModel)surroundModelClass.newInstance();
			Method methodSetProvider = surroundModelClass.getMethod("setMapViewProvider", MapViewProvider.class);
			methodSetProvider.invoke(surroundModel, provider);
			Method method = surroundModelClass.getMethod("startWithSurroundCenter", Context.class, String.class, double.class, double.class);
			method.invoke(surroundModel, context, keyword, lon, lat);
			// If a model of this class is already recorded, that one stays and this configured
			// instance is not recorded.
			pushWithoutStart(context, surroundModel);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Builds the navigation model by name and passes its public START_NAVIGATION_AS_START_POINT
     * int to setStartNavigationType before setting the start point. It then pushes with a full
     * start. Any reflection failure is printed and nothing is pushed.
     */
    public void doNavigateWithStartPoint(Context context, MapViewProvider provider, String startPointName, double lon, double lat) {
		try {
			Class<?> navigationModelClass = Class.forName("com.veldavel.app.model.navigation.NavigationModel");
			BaseModel navigationModel = (BaseModel)navigationModelClass.newInstance();
			Method methodSetProvider = navigationModelClass.getMethod("setMapViewProvider", MapViewProvider.class);
			methodSetProvider.invoke(navigationModel, provider);
			
			// getField finds only public fields; getInt reads the field from the new instance, and
			// the instance argument is ignored if the field is static.
			Field field = navigationModelClass.getField("START_NAVIGATION_AS_START_POINT");
			Method methodSetNaviationType = navigationModelClass.getMethod("setStartNavigationType", int.class);
			methodSetNaviationType.invoke(navigationModel, field.getInt(navigationModel));
			
			Method methodSetStartPoint = navigationModelClass.getMethod("setStartPoint", String.class, double.class, double.class);
			methodSetStartPoint.invoke(navigationModel, startPointName, lon, lat);
			// If a model of this class is already recorded, push returns that one and this
			// configured instance is not recorded.
			push(context, navigationModel);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Mirrors doNavigateWithStartPoint, using START_NAVIGATION_AS_END_POINT and setEndPoint.
     */
    public void doNavigateWithEndPoint(Context context, MapViewProvider provider, String endPointName, double lon, double lat) {
		try {
			Class<?> navigationModelClass = Class.forName("com.veldavel.app.model.navigation.NavigationModel");
			BaseModel navigationModel = (BaseModel)navigationModelClass.newInstance();
			Method methodSetProvider = navigationModelClass.getMethod("setMapViewProvider", MapViewProvider.class);
			methodSetProvider.invoke(navigationModel, provider);
			
			Field field = navigationModelClass.getField("START_NAVIGATION_AS_END_POINT");
			Method methodSetNaviationType = navigationModelClass.getMethod("setStartNavigationType", int.class);
			methodSetNaviationType.invoke(navigationModel, field.getInt(navigationModel));
			
			Method methodSetEndPoint = navigationModelClass.getMethod("setEndPoint", String.class, double.class, double.class);
			methodSetEndPoint.invoke(navigationModel, endPointName, lon, lat);
			push(context, navigationModel);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Follows the same steps as doSurroundSearch with a different model class, and is also pushed
     * without a second start.
     */
    public void doNavInfoSurroundSearch(Context context, MapViewProvider provider, String keyword, double lon, double lat) {
    	try {
    		Class<?> surroundModelClass = Class.forName("com.zentalix.navinfo.surround.NavInfoSurroundModel");
			BaseModel surroundModel = (BaseModel)surroundModelClass.newInstance();
			Method methodSetProvider = surroundModelClass.getMethod("setMapViewProvider", MapViewProvider.class);
			methodSetProvider.invoke(surroundModel, provider);
			Method method = surroundModelClass.getMethod("startWithSurroundCenter", Context.class, String.class, double.class, double.class);
			method.invoke(surroundModel, context, keyword, lon, lat);
			pushWithoutStart(context, surroundModel);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
}
