/*
 * Indexes saved delegate operations two ways: delegateMap nests category, then key, then the
 * operations in the order they were added, while operationMap finds an operation by its id. Adding
 * gives an operation the next id and then files it in both maps. Each delete first removes
 * operations from their category and key lists, then drops those same operations from
 * operationMap. Updating swaps the delegate on an existing operation without moving it.
 */
package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogicManagerOperationTable {
    /**
     * Ids run modulo this value: the 9999th add gets 9999, the 10000th gets 0 and the 10001st gets
     * 1.
     */
    private static int OPERATION_MAX_ID = 10000;

    /**
     * Maps category to key to operations; inner maps and lists are created on first use and are
     * never removed, even when emptied.
     */
    private Map<String, Map<String, List<LogicManagerOperation>>> delegateMap =
            new HashMap<String, Map<String, List<LogicManagerOperation>>>();

    /**
     * Maps id to operation, for lookups that don't know the category or key.
     */
    private Map<Long, LogicManagerOperation> operationMap = new HashMap<Long, LogicManagerOperation>();

    /**
     * Counts all adds so far; it keeps growing past OPERATION_MAX_ID, and only the ids wrap.
     */
    private long operationAddCount = 0;    // operation被添加的数目


    LogicManagerOperationTable() {
    }

    //************** delegate的控制 ***********
    public long addDelegateOperation(String category, LogicManagerOperation operation) {
        // Null input files nothing and returns 0.
        if (operation == null || category == null) {
            return 0;
        }

        Map<String, List<LogicManagerOperation>> categoryOperationListMap = null;
        if (delegateMap.containsKey(category)) {
            categoryOperationListMap = delegateMap.get(category);
        } else {
            categoryOperationListMap = new HashMap<String, List<LogicManagerOperation>>();
            delegateMap.put(category, categoryOperationListMap);
        }

        // The normalized key from getmKey is used, so keyless operations share one list.
        String key = operation.getmKey();
        List<LogicManagerOperation> operationList = null;
        if (categoryOperationListMap.containsKey(key)) {
            operationList = categoryOperationListMap.get(key);
        } else {
            operationList = new ArrayList<LogicManagerOperation>();
            categoryOperationListMap.put(key, operationList);
        }

        // The id is set before the list and the id map see the operation, and the returned value
        // is that id.
        operation.setmId(generateOperationId());
        operationList.add(operation);
        operationMap.put(operation.getmId(), operation);
        return operation.getmId();
    }

    /**
     * Returns null for an unknown id.
     */
    public LogicManagerOperation findDelegateOperation(long operationId) {
        LogicManagerOperation operation = null;
        if (operationMap.containsKey(operationId)) {
            operation = operationMap.get(operationId);
        }
        return operation;
    }

    public void deleteDelegateOperation(String category, long operationId) {
        LogicManagerOperation operation = findDelegateOperation(operationId);
        if (operation == null) {
            return;
        }
        if (category == null) {
            return;
        }

        Map<String, List<LogicManagerOperation>> categoryOperationListMap = null;
        if (delegateMap.containsKey(category)) {
            categoryOperationListMap = delegateMap.get(category);
        }
        // Only the named category's lists are searched; if the operation sits under another
        // category, neither map changes.
        if (categoryOperationListMap != null) {
            Set<String> keySet = categoryOperationListMap.keySet();
            for (String key : keySet) {
                List<LogicManagerOperation> operationList = categoryOperationListMap.get(key);
                // List.remove matches by identity, since LogicManagerOperation keeps
                // Object.equals, and the search stops at the first list that held the operation.
                boolean isRemove = operationList.remove(operation);
                if (isRemove) {
                    operationMap.remove(operation.getmId());
                    break;
                }
            }
        }
    }

    /**
     * Removes every operation under this exact category and key whose delegate equals the given
     * one; the key is compared as passed, while stored keys came from getmKey.
     */
    public void deleteDelegateOperation(String category, String key, IBaseLogicManagerDelegate delegate) {
        if (category == null || key == null || delegate == null) {
            return;
        }
        Map<String, List<LogicManagerOperation>> categoryOperationListMap = null;
        if (delegateMap.containsKey(category)) {
            categoryOperationListMap = delegateMap.get(category);
        }
        List<LogicManagerOperation> operationList = null;
        if (categoryOperationListMap != null && categoryOperationListMap.containsKey(key)) {
            operationList = categoryOperationListMap.get(key);
        }
        if (operationList == null) {
            return;
        } else {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<LogicManagerOperation> toDeleteList = new ArrayList<LogicManagerOperation>();
            for (LogicManagerOperation operation : operationList) {
                if (operation.getmDelegate().equals(delegate)) {
                    toDeleteList.add(operation);
                }
            }
            if (toDeleteList.size() > 0) {
                operationList.removeAll(toDeleteList);
                for (LogicManagerOperation deleted : toDeleteList) {
                    operationMap.remove(deleted.getmId());
                }
            }
        }
    }

    /**
     * Works like the keyed delete, but across every key of the category.
     */
    public void deleteDelegateOperations(String category, IBaseLogicManagerDelegate delegate) {
        if (category == null || delegate == null) {
            return;
        }

        deleteOperation(category, delegate, delegateMap);

    }

    //*************公共处理 ********************
    private void deleteOperation(String category, IBaseLogicManagerDelegate delegate, Map<String, Map<String, List<LogicManagerOperation>>> map) {
        Map<String, List<LogicManagerOperation>> categoryOperationListMap = null;
        if (map.containsKey(category)) {
            categoryOperationListMap = map.get(category);
        }
        if (categoryOperationListMap != null) {
            // Each key's list is filtered in place and the key set itself is not changed, so
            // walking it while editing the lists is allowed.
            Set<String> keySet = categoryOperationListMap.keySet();
            for (String key : keySet) {
                List<LogicManagerOperation> operationList = categoryOperationListMap.get(key);
                if (operationList != null) {
                    List<LogicManagerOperation> toDeleteList = new ArrayList<LogicManagerOperation>();
                    for (LogicManagerOperation operationIterator : operationList) {
                        if (operationIterator.getmDelegate().equals(delegate)) {
                            toDeleteList.add(operationIterator);
                        }
                    }
                    if (toDeleteList.size() > 0) {
                        operationList.removeAll(toDeleteList);
                        for (LogicManagerOperation deleted : toDeleteList) {
                            operationMap.remove(deleted.getmId());
                        }
                    }

                }
            }
        }
    }

    /**
     * Only the delegate changes, while id, key and list position stay the same; false means the id
     * is unknown.
     */
    public boolean updateDelegateOperationDelegate(long operationId, IBaseLogicManagerDelegate delegate) {
        boolean result = false;
        LogicManagerOperation oldOperation = findDelegateOperation(operationId);
        if (oldOperation != null) {
            oldOperation.setmDelegate(delegate);
            result = true;
        }
        return result;
    }

    private long generateOperationId() {
        // Pre-increments, so the first id is 1, not 0.
        return (++operationAddCount) % OPERATION_MAX_ID;
    }

    public String stringInfo() {
        StringBuilder sbBuilder = new StringBuilder();
        // delegateMap.size() counts categories, not operations, and the nested map is printed in
        // full.
        sbBuilder.append("delegates:").append(delegateMap.size()).append(",data:").append(delegateMap);
        sbBuilder.append(",operations:").append(operationMap.size());
        sbBuilder.append(",operationAddCount").append(operationAddCount);
        return sbBuilder.toString();
    }


}
