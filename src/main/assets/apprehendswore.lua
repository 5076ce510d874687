{"101": "scoundrel", "102": "reclusive", "103": "objectNurse", "104": "excursion", "105": "paranoia"}
